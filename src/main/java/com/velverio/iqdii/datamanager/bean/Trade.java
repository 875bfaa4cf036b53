/*
 * One fill row from today's or history trade replies, kept as strings. Like Order, it exposes code
 * and market and lets the item name be set later.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 成交 (今日/历史)
 */
public class Trade {
    public String order_no_tci;
    public String item_code;
    public String market_code;
    public String item_name;
    public String bussiness_code;
    public String price;
    public String quantity;
    public String trade_date;

    public String getItem_code() {
        return item_code;
    }

    public String getMarket_code() {
        return market_code;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }
}
