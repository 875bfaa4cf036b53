/*
 * Immutable request that Gson reads in DataManager.with, sending uid, ph, new_ph and code. Null
 * fields are left out of the query.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 验证绑定手机的请求: 用户, 已存的手机, 新手机, 收到的验证码
 */
public class ReqValidPhoneNumber {
    private final String uid;
    private final String ph;
    private final String new_ph;
    private final String code;

    public ReqValidPhoneNumber(String uid, String ph, String new_ph, String code) {
        this.uid = uid;
        this.ph = ph;
        this.new_ph = new_ph;
        this.code = code;
    }
}
