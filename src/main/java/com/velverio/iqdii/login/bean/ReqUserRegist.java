package com.velverio.iqdii.login.bean;

/**
 * 注册请求: 账号, 密码, 账号类型(如 "mobile")
 */
public class ReqUserRegist {
    private final String account;
    private final String password;
    private final String type;

    public ReqUserRegist(String account, String password, String type) {
        this.account = account;
        this.password = password;
        this.type = type;
    }
}
