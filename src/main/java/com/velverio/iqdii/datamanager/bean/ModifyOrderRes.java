package com.velverio.iqdii.datamanager.bean;

/**
 * 改单应答
 */
public class ModifyOrderRes extends TradeRes {
}
