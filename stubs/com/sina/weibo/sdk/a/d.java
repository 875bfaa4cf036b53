package com.sina.weibo.sdk.a;

import android.os.Bundle;

import com.sina.weibo.sdk.b.c;

/** Stand-in for the Weibo SDK's obfuscated auth listener (sign-in SDK, not rebuilt). */
public interface d {
    void onComplete(Bundle values);

    void onWeiboException(c e);

    void onCancel();
}
