/*
 * Immutable holder of the uid, session and mac sent with every app-server request. ReqParams
 * copies the three values into its map when it is built, so a changed session needs a new
 * instance.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 公共请求参数(BaseActivity.getCommonParams, Utils.getCommonParams)
 */
public class CommonParams {
    private final String uid;
    private final String session;
    private final String mac;

    public CommonParams(String uid, String session, String mac) {
        this.uid = uid;
        this.session = session;
        this.mac = mac;
    }

    public String getUid() {
        return uid;
    }

    public String getSession() {
        return session;
    }

    public String getMac() {
        return mac;
    }
}
