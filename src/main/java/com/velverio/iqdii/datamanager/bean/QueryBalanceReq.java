/*
 * Joins the parameters with commas into one element. No arguments give an empty element, and a
 * null argument becomes the text null.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 交易插件请求: QueryBalance, 查询参数以逗号相连
 */
public class QueryBalanceReq extends TradeReq {
    public QueryBalanceReq(String... params) {
        super("fn", "QueryBalance", "params", String.join(",", params));
    }
}
