/*
 * Builds the QueryHistoryOrder request for one market, with UserValidIdent as its own element.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 交易插件请求: QueryHistoryOrder
 */
public class QueryHistoryOrderReq extends TradeReq {
    public QueryHistoryOrderReq(String market_code, String UserValidIdent) {
        super("fn", "QueryHistoryOrder", "market_code", market_code, "UserValidIdent", UserValidIdent);
    }
}
