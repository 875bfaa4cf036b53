/*
 * Gson target for one page of news items. A reply without a list key leaves list null, not empty.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个股新闻列表的一页
 */
public class ResGetStockNewsList implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<StockNews> list;

    public ArrayList<StockNews> getList() {
        return list;
    }
}
