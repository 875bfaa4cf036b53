/*
 * Builds the StockInfo request for one item code on an exchange.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 交易插件请求: StockInfo
 */
public class StockInfoReq extends TradeReq {
    public StockInfoReq(String item_code, String exchange_code) {
        super("fn", "StockInfo", "item_code", item_code, "exchange_code", exchange_code);
    }
}
