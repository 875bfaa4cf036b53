/*
 * Builds the QueryTodayTrade request, which sends only fn.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 交易插件请求: QueryTodayTrade
 */
public class QueryTodayTradeReq extends TradeReq {
    public QueryTodayTradeReq() {
        super("fn", "QueryTodayTrade");
    }
}
