/*
 * Login reply: account_id, like code and msg, comes from a top-level element.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 登录应答
 */
public class LoginRes extends TradeRes {
    public String account_id;
}
