/*
 * Builds the QueryHistoryTrade request for one market, with UserValidIdent as its own element.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 交易插件请求: QueryHistoryTrade
 */
public class QueryHistoryTradeReq extends TradeReq {
    public QueryHistoryTradeReq(String market_code, String UserValidIdent) {
        super("fn", "QueryHistoryTrade", "market_code", market_code, "UserValidIdent", UserValidIdent);
    }
}
