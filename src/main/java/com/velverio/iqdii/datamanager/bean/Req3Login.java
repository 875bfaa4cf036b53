package com.velverio.iqdii.datamanager.bean;

/**
 * 登录请求: 账号类型("any" 为通行证账号与密码; "qq", "fb", "wb" 为第三方账号与其 token), 账号, 密码或 token
 */
public class Req3Login {
    private String _3rd_type;
    private String _3rd_uid;
    private String _3rd_token;

    public Req3Login(String type, String uid, String token) {
        _3rd_type = type;
        _3rd_uid = uid;
        _3rd_token = token;
    }

    /** 加入请求参数 */
    public ReqParams addTo(ReqParams params) {
        params.params.put("3rd_type", _3rd_type);
        params.params.put("3rd_uid", _3rd_uid);
        params.params.put("3rd_token", _3rd_token);
        return params;
    }
}
