/*
 * One held position, filled from a QueryHolding Row. The code and market getters identify the
 * stock, and the two setters store the name and current price afterwards.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 持仓; price 为现价 (由行情填入)
 */
public class Holding {
    public String item_code;
    public String market_code;
    public String item_name;
    public String quantity;
    public String price;

    public String getItem_code() {
        return item_code;
    }

    public String getMarket_code() {
        return market_code;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
