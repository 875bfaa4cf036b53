/*
 * Registration request holder: the constructor sets all three fields once, and no getters are
 * declared.
 */
package com.velverio.iqdii.login.bean;

/**
 * 注册请求: 账号(手机号或邮箱), 密码, 账号类型("mobile" 或 "email")
 */
public class ReqUserRegist {
    private String un;
    private String pwd;
    private String type;

    public ReqUserRegist(String un, String pwd, String type) {
        this.un = un;
        this.pwd = pwd;
        this.type = type;
    }

}
