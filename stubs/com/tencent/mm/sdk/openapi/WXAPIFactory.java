package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory (outside library, not served): the API it gives
 * registers the app id it was created with.
 */
public class WXAPIFactory {

    /**
     * Ignores checkSignature, which the WeChat SDK uses to check the WeChat app's signature.
     */
    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return appId != null && appId.equals(id);
            }
        };
    }
}
