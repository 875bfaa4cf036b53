/*
 * Order-placement reply with the order number and its status, read from top-level elements.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 下单应答
 */
public class PlaceOrderRes extends TradeRes {
    public String order_no_tci;
    public String status;
}
