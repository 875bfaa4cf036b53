/*
 * Collects the third-party login fields under the keys 3rd_type, 3rd_uid and 3rd_token, in
 * insertion order, and DataManager.loginBy3rd merges them into the common parameters. The
 * CommonParams constructor leaves the map empty until the setters are called.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.LinkedHashMap;

/**
 * 第三方登录的请求: 第三方类型("qq", "fb", "wb"), 第三方 uid 与 token, 随公共参数发送(DataManager.loginBy3rd)
 */
public class Req3Login {
    /** 参数名与值 */
    public final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    /** 公共参数由 loginBy3rd 的 ReqParams 带上 */
    public Req3Login(CommonParams common) {
    }

    public Req3Login(String type, String uid, String token) {
        set_3rd_type(type);
        set_3rd_uid(uid);
        set_3rd_token(token);
    }

    public void set_3rd_type(String type) {
        params.put("3rd_type", type);
    }

    public void set_3rd_uid(String uid) {
        params.put("3rd_uid", uid);
    }

    public void set_3rd_token(String token) {
        params.put("3rd_token", token);
    }
}
