/*
 * Mutable record of the signed-in user. init clears everything, and setAnnoymousInfo resets the
 * record and stores an anonymous uid and session. setLoginInfo copies a server login reply into
 * the fields and also saves it to shared preferences as the current user. Only setLoginInfo writes
 * to storage, so an anonymous session is kept in memory only.
 */
package com.velverio.iqdii.login;

import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.util.SharePreferenceUtil;

/**
 * 当前登录信息(MarketUserManager.loginInfo, 即 BaseActivity.loginInfo)
 */
public class LoginInfo {
    /** 用户类型: "anonymity" 或 "loged" */
    public String userType;
    /** 登录方式, 如 "txz" */
    public String loginType;
    public String uid;
    public String session;
    /** 是否设过密码, "1" 为已设 */
    public String has_pass;
    /** 手机是否验证, 0 为未验证 */
    public int ph_verified;
    public String ph;

    /**
     * 清空
     */
    public void init() {
        userType = null;
        loginType = null;
        uid = null;
        session = null;
        has_pass = null;
        ph_verified = 0;
        ph = null;
    }

    /**
     * 匿名登录
     */
    public void setAnnoymousInfo(String uid, String session) {
        // Clearing first drops has_pass, ph and loginType left from an earlier account login.
        init();
        userType = "anonymity";
        this.uid = uid;
        this.session = session;
    }

    /**
     * 账号登录: 服务器返回的登录信息与登录用的手机号; 也记为本地的当前用户, 同其他登录方式
     */
    public void setLoginInfo(String userType, String loginType, Res3Login login, String phone, String pwd) {
        // Does not call init, but assigns all seven fields, so nothing from an earlier login
        // survives.
        this.userType = userType;
        this.loginType = loginType;
        uid = login.getUid();
        session = login.getSession();
        // If the reply has no passport, this throws NullPointerException after userType,
        // loginType, uid and session have already changed, and before any preference is written.
        has_pass = login.getPassport().getHas_pass();
        ph_verified = login.getPassport().getPh_verified();
        ph = phone;
        // The preferences store the same session as both the current session and the logged-in
        // session.
        SharePreferenceUtil sp = new SharePreferenceUtil(BaseActivity.mBaseApplaction);
        sp.setCurrentUserID(uid);
        sp.setCurrentSession(session);
        sp.setCurrentLogedSession(session);
        sp.setCurrentUserNickName(login.getProfile().getUnn());
        sp.setCurrentUserType(userType);
        sp.setCurrentLoginType(loginType);
    }
}
