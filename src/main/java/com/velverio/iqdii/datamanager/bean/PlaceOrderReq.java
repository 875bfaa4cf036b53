/*
 * Builds the PlaceOrder request. The seven arguments follow fn as elements in constructor order,
 * and a null argument is written as an empty element, not left out.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 交易插件请求: PlaceOrder
 */
public class PlaceOrderReq extends TradeReq {
    public PlaceOrderReq(String item_code, String bussiness_code, String price, String quantity, String priceType, String authcode, String market_code) {
        super("fn", "PlaceOrder", "item_code", item_code, "bussiness_code", bussiness_code, "price", price, "quantity", quantity, "priceType", priceType, "authcode", authcode, "market_code", market_code);
    }
}
