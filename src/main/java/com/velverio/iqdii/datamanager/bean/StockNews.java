/*
 * One news or notice item that Gson fills into private fields, which have getters only. Every
 * value is a string, time included, so callers parse the date themselves. The fixed
 * serialVersionUID keeps serialized instances compatible.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 一条个股新闻或公告: 编号, 标题, 摘要, 时间("yyyy-MM-dd HH:m:s"), 附件类型("pdf" 等)与地址
 */
public class StockNews implements Serializable {
    private static final long serialVersionUID = 1L;

    private String nid;
    private String title;
    private String summary;
    private String time;
    private String atta;
    private String atta_url;

    public String getNid() {
        return nid;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getTime() {
        return time;
    }

    public String getAtta() {
        return atta;
    }

    public String getAtta_url() {
        return atta_url;
    }
}
