/*
 * Reply whose max_quantity is read as text from a top-level element.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 手数计算应答: 按可用资金可买的最大数量
 */
public class OrderLimiteRes extends TradeRes {
    public String max_quantity;
}
