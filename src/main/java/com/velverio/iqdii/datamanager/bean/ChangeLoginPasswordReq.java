/*
 * Builds the ChangeLoginPassword request, with the old and new passwords as two elements of the
 * TradeReq XML.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 交易插件请求: ChangeLoginPassword
 */
public class ChangeLoginPasswordReq extends TradeReq {
    public ChangeLoginPasswordReq(String oldPassword, String newPassword) {
        super("fn", "ChangeLoginPassword", "oldPassword", oldPassword, "newPassword", newPassword);
    }
}
