/*
 * Builds the CancelOrder request for one order number in a given market, using TradeReq's
 * name-value pairs.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 交易插件请求: CancelOrder
 */
public class CancelOrderReq extends TradeReq {
    public CancelOrderReq(String order_no_tci, String market_code) {
        super("fn", "CancelOrder", "order_no_tci", order_no_tci, "market_code", market_code);
    }
}
