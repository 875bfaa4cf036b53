package com.velverio.iqdii.datamanager.bean;

/**
 * 登出应答
 */
public class LogoutRes extends TradeRes {
}
