/*
 * Today's trade reply. tradeList gets the Trade built from each Row.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.List;

/**
 * 今日成交应答
 */
public class QueryTodayTradeRes extends TradeRes {
    public List<Trade> tradeList;

    public List<Trade> getTradeList() {
        return tradeList;
    }
}
