/*
 * Builds the Logout request, which has no element other than fn.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 交易插件请求: Logout
 */
public class LogoutReq extends TradeReq {
    public LogoutReq() {
        super("fn", "Logout");
    }
}
