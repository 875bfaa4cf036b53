/*
 * Receives the QQ login response JSON and reads access_token, openid and expires_in from it. It
 * reports success tagged "qq" with openid and the token when both are non-empty, and fail
 * otherwise. onError and onCancel do not call AuthResult.
 */
package com.velverio.iqdii.login;

import android.content.Context;

import com.velverio.iqdii.util.IQDIILog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ 授权登录监听
 */
public class AuthListenerQQ implements IUiListener {
    private String access_token;

    private String expires_in;
    private String openid;
    private Context context;
    private AuthResult.AuthType mAuthType;
    private AuthResult mAuthResult;

    public AuthListenerQQ(Context _context, AuthResult.AuthType authType, AuthResult result) {
        context = _context;
        mAuthType = authType;
        mAuthResult = result;
    }

    @Override
    public void onComplete(JSONObject response) {
        try {
            access_token = response.getString("access_token");
            openid = response.getString("openid");
            // expires_in is required too: if the key is absent, getString throws JSONException and
            // fail is reported even though the token and openid were already read.
            expires_in = response.getString("expires_in");
            IQDIILog.i("11111111111", "third_uid:" + openid);

            if (!"".equals(access_token) && !"".equals(openid)) {
                mAuthResult.success("qq", openid, access_token);
            } else {
                mAuthResult.fail("获取QQ信息失败");
            }
        } catch (Exception e) {
            mAuthResult.fail("获取QQ信息失败");
        }
    }

    @Override
    public void onError(UiError e) {

    }

    @Override
    public void onCancel() {

    }
}
