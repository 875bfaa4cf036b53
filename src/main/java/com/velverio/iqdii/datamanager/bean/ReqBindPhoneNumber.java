/*
 * Immutable request whose private fields Gson reads in DataManager.with, so they are sent as uid,
 * ph and new_ph.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 绑定手机的请求(向新手机发验证码): 用户, 已存的手机, 新手机
 */
public class ReqBindPhoneNumber {
    private final String uid;
    private final String ph;
    private final String new_ph;

    public ReqBindPhoneNumber(String uid, String ph, String new_ph) {
        this.uid = uid;
        this.ph = ph;
        this.new_ph = new_ph;
    }
}
