/*
 * Holding reply. holdingList gets the Holding built from each Row.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.List;

/**
 * 持仓应答
 */
public class QueryHoldingRes extends TradeRes {
    public List<Holding> holdingList;

    public List<Holding> getHoldingList() {
        return holdingList;
    }
}
