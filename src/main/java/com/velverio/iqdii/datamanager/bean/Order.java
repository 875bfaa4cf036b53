/*
 * One order row from today's or history order replies, with every value kept as the string that
 * was sent. The getters expose code and market for lookups, and setItem_name replaces the name
 * later.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 订单 (今日/历史); status: NEW 排队, EX 全部成交, CA 已撤
 */
public class Order {
    public String order_no_tci;
    public String item_code;
    public String market_code;
    public String item_name;
    public String bussiness_code;
    public String price;
    public String quantity;
    public String filled_quantity;
    public String status;
    public String order_date;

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
