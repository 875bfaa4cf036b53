/*
 * Stock info reply with name, price, lot size and currency, all as text.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 股票信息应答
 */
public class StockInfoRes extends TradeRes {
    public String item_name;
    public String price;
    public String lot_size;
    public String currency;
}
