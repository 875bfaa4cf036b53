/*
 * Request holder for account operations such as setting a password. All six fields are final and
 * set once in the constructor.
 */
package com.velverio.iqdii.me.bean;

/**
 * 账号操作的请求: 用户, 操作(如 "setpwd" 设密码), 邮箱, 手机, 验证码, 密码
 */
public class ReqVerificationCodeNew {
    private final String uid;
    private final String action;
    private final String email;
    private final String ph;
    private final String code;
    private final String password;

    public ReqVerificationCodeNew(String uid, String action, String email, String ph, String code, String password) {
        this.uid = uid;
        this.action = action;
        this.email = email;
        this.ph = ph;
        this.code = code;
        this.password = password;
    }
}
