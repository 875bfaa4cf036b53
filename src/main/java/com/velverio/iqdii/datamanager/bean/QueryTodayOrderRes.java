/*
 * Today's order reply. orderList gets the Order built from each Row.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.List;

/**
 * 今日订单应答
 */
public class QueryTodayOrderRes extends TradeRes {
    public List<Order> orderList;

    public List<Order> getOrderList() {
        return orderList;
    }
}
