/*
 * Builds the ModifyOrder request for an order number, with price, quantity and market code as
 * elements.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 交易插件请求: ModifyOrder
 */
public class ModifyOrderReq extends TradeReq {
    public ModifyOrderReq(String order_no_tci, String price, String quantity, String market_code) {
        super("fn", "ModifyOrder", "order_no_tci", order_no_tci, "price", price, "quantity", quantity, "market_code", market_code);
    }
}
