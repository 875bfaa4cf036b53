/*
 * Callback the login listeners use to report a provider tag, uid and token, or an error.
 */
package com.velverio.iqdii.login;

public interface AuthResult {
    public void success(String authType, String thirdUID, String thirdToken);
    public void fail(String error);

    public enum  AuthType {
        LOGIN, // 登录授权
        BIND; // 绑定授权
    }
}
