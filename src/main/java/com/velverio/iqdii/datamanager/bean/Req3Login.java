package com.velverio.iqdii.datamanager.bean;

/**
 * 登录请求: 方式("any" 为账号密码), 账号, 密码
 */
public class Req3Login {
    private String _3rd_type;
    private String account;
    private String password;

    public Req3Login(String _3rd_type, String account, String password) {
        this._3rd_type = _3rd_type;
        this.account = account;
        this.password = password;
    }
}
