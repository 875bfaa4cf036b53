package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the Tencent QQ SDK's Tencent (sign-in SDK, not rebuilt): login signs in at once as
 * the stand-in user of the app id (the same openid each time) with a new access token.
 */
public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Reports access_token, openid and expires_in to the listener; 0 once started. */
    public int login(Activity activity, String scope, IUiListener listener) {
        // Calls back at once, ignoring activity and scope, where the QQ SDK first signs in through
        // QQ or a web page.
        JSONObject values = new JSONObject();
        try {
            values.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            values.put("openid", UUID.nameUUIDFromBytes(appId.getBytes()).toString().replace("-", "").toUpperCase());
            values.put("expires_in", "7776000");
        } catch (JSONException e) {
            listener.onError(new UiError());
            return -1;
        }
        listener.onComplete(values);
        return 0;
    }
}
