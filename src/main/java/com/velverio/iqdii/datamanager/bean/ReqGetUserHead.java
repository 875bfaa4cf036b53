/*
 * Adds the image width and height to the common parameters. Calling a setter again replaces the
 * earlier value.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 取当前用户头像的请求: 公共参数与图的宽 w, 高 h
 */
public class ReqGetUserHead extends ReqParams {

    public ReqGetUserHead(CommonParams common) {
        super(common);
    }

    public void setW(String w) {
        params.put("w", w);
    }

    public void setH(String h) {
        params.put("h", h);
    }
}
