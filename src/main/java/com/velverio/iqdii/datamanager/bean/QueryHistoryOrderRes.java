/*
 * History-order reply. orderList gets the Order built from each Row.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.List;

/**
 * 历史订单应答
 */
public class QueryHistoryOrderRes extends TradeRes {
    public List<Order> orderList;

    public List<Order> getOrderList() {
        return orderList;
    }
}
