/*
 * Adds code, num and page to the common parameters. A repeated setter call replaces the value in
 * place.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 个股公告列表的请求: 代码, 每页条数, 页码(从 1 起)
 */
public class ReqGetStockNoticList extends ReqParams {

    public ReqGetStockNoticList(CommonParams common) {
        super(common);
    }

    public void setCode(String code) {
        params.put("code", code);
    }

    public void setNum(String num) {
        params.put("num", num);
    }

    public void setPage(String page) {
        params.put("page", page);
    }
}
