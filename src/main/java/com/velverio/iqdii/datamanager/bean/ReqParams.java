/*
 * Starts every request map with uid, session and mac from CommonParams. Subclasses and DataManager
 * put more keys into the same public map.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.LinkedHashMap;

/**
 * 请求参数, 以查询串发送(HttpUtil.toUrl)
 */
public class ReqParams {
    /** 参数名与值, 按加入的次序 */
    public final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    public ReqParams(CommonParams common) {
        params.put("uid", common.getUid());
        params.put("session", common.getSession());
        params.put("mac", common.getMac());
    }
}
