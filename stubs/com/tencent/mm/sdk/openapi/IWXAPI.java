package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's IWXAPI (outside library, not served): only registerApp, which
 * JYBActivity calls.
 */
public interface IWXAPI {

    /**
     * Only registerApp here; the WeChat SDK's IWXAPI also has sendReq, handleIntent and more.
     */
    boolean registerApp(String appId);
}
