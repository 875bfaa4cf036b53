/*
 * Builds the QueryTodayOrder request, which sends only fn.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 交易插件请求: QueryTodayOrder
 */
public class QueryTodayOrderReq extends TradeReq {
    public QueryTodayOrderReq() {
        super("fn", "QueryTodayOrder");
    }
}
