/*
 * History-trade reply. tradeList gets the Trade built from each Row.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.List;

/**
 * 历史成交应答
 */
public class QueryHistoryTradeRes extends TradeRes {
    public List<Trade> tradeList;

    public List<Trade> getTradeList() {
        return tradeList;
    }
}
