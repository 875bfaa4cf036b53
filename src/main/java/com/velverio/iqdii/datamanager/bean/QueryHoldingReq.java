/*
 * Builds the QueryHolding request, which sends only fn.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 交易插件请求: QueryHolding
 */
public class QueryHoldingReq extends TradeReq {
    public QueryHoldingReq() {
        super("fn", "QueryHolding");
    }
}
