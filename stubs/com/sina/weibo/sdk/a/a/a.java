package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.a.d;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Weibo SDK's obfuscated SSO handler (sign-in SDK, not rebuilt): built from an
 * activity and its auth info; a(listener) signs in at once as the stand-in user of the app key
 * (the same uid each time) with a new access token.
 */
public class a {
    /** Access tokens given out and their uids, for the stand-in of Weibo's uid lookup. */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<String, String>();

    final Activity activity;
    final b authInfo;

    public a(Activity activity, b authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** Reports access_token, uid and expires_in to the listener. */
    public void a(d listener) {
        Bundle values = new Bundle();
        String token = "2.00" + UUID.randomUUID().toString().replace("-", "");
        String uid = String.valueOf(1000000000L + Math.abs(authInfo.appKey.hashCode()));
        TOKENS.put(token, uid);
        values.putString("access_token", token);
        values.putString("uid", uid);
        values.putString("expires_in", "157679999");
        listener.onComplete(values);
    }

    /** No SSO activity is started, so no result belongs to the handler. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
