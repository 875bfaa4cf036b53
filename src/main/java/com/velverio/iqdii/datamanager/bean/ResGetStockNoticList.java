/*
 * Gson target for one page of notices, reusing StockNews for each item. A reply without a list key
 * leaves list null.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个股公告列表的一页
 */
public class ResGetStockNoticList implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<StockNews> list;

    public ArrayList<StockNews> getList() {
        return list;
    }
}
