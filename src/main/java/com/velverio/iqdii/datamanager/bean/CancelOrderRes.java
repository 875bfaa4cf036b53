package com.velverio.iqdii.datamanager.bean;

/**
 * 撤单应答
 */
public class CancelOrderRes extends TradeRes {
}
