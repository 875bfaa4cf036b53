package com.sina.weibo.sdk.a.a;

import android.app.Activity;

import com.sina.weibo.sdk.a.b;

/**
 * Stand-in for the Weibo SDK's obfuscated SSO handler (outside library, not served): built from an
 * activity and its auth info.
 */
public class a {
    final Activity activity;
    final b authInfo;

    public a(Activity activity, b authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }
}
