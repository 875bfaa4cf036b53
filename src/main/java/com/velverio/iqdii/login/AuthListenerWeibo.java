/*
 * Reads access_token and uid from the Weibo authorization Bundle and reports either success tagged
 * "wb" or fail through AuthResult. The exception and cancel callbacks do not call AuthResult.
 */
package com.velverio.iqdii.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * WeiBo 授权登录监听
 */
public class AuthListenerWeibo implements WeiboAuthListener {
    private String token;
    private String third_uid;
    private Context context;
    private AuthResult.AuthType mAuthType;
    private AuthResult mAuthResult;

    public AuthListenerWeibo(Context _context, AuthResult.AuthType authType, AuthResult result) {
        context = _context;
        mAuthType = authType;
        mAuthResult = result;
    }

    @Override
    public void onComplete(Bundle bundle) {
        // Bundle.getString returns null for a missing key, and TextUtils.isEmpty below treats null
        // as empty.
        token = bundle.getString("access_token");
        third_uid = bundle.getString("uid");

        // A missing or empty token or uid is reported as fail.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(third_uid)) {
            mAuthResult.success("wb", third_uid, token);
        } else {
            mAuthResult.fail("获取微博信息失败");
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
    }

    @Override
    public void onCancel() {

    }
}
