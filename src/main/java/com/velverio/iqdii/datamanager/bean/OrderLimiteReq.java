/*
 * Builds the OrderLimite request from an exchange code and a price.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 交易插件请求: OrderLimite
 */
public class OrderLimiteReq extends TradeReq {
    public OrderLimiteReq(String exchange_code, String price) {
        super("fn", "OrderLimite", "exchange_code", exchange_code, "price", price);
    }
}
