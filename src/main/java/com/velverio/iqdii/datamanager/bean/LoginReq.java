/*
 * Builds the Login request. valide, ency_pwd, device type, client version and device uid follow fn
 * as elements in that order.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 交易插件请求: Login
 */
public class LoginReq extends TradeReq {
    public LoginReq(String valide, String ency_pwd, String device_type, String client_version, String device_uid) {
        super("fn", "Login", "valide", valide, "ency_pwd", ency_pwd, "device_type", device_type, "client_version", client_version, "device_uid", device_uid);
    }
}
