/*
 * App settings kept in the private SharedPreferences file NAME: first run, share and theme flags,
 * current user details, third-party bindings and server addresses. Each setter commits its own
 * edit. setCurrentUserID and setCurrentSession also copy the value into
 * MarketUserManager.loginInfo, so the current login info follows what is stored. Server getters
 * fall back to Constants when no address is stored.
 */
package com.velverio.iqdii.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.login.MarketUserManager;

/**
 * 本地设置(SharedPreferences)
 */
public class SharePreferenceUtil {
    /** 设置文件名 */
    public static final String NAME = "iqdii_setting";
    /** 服务器地址的键, 未设置时取 Constants 中的地址 */
    public static final String PRICE_SERVER = "price_server";
    /**
     * Key of the news server address. The getter falls back to Constants.NEWS_SERVER when it is
     * not set.
     */
    public static final String NEWS_SERVER = "news_server";
    public static final String F10_SERVER = "f10_server";
    public static final String JYQ_SERVER = "jyq_server";
    public static final String GATE_SERVER = "gate_server";
    public static final String RDS_SERVER = "rds_server";

    /**
     * Opened once in the constructor, and every getter and setter uses it.
     */
    private final SharedPreferences sp;

    public SharePreferenceUtil(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // commit writes at once, and its boolean result is ignored. Every setter makes its own
        // editor, so setting several values means several separate writes.
        sp.edit().putString(key, value).commit();
    }

    private void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    // 首次启动
    public boolean isFristTime() { return sp.getBoolean("frist_time", true); }
    /**
     * The getter returns true until this stores false.
     */
    public void setFristTime(boolean value) { put("frist_time", value); }

    /**
     * false until it is set. The login listeners get this flag.
     */
    public boolean needShareWB() { return sp.getBoolean("need_share_wb", false); }
    /**
     * 0 when no theme has been stored.
     */
    public int getCurrentTheme() { return sp.getInt("current_theme", 0); }

    // 当前用户
    public String getCurrentUserID() { return sp.getString("current_user_id", ""); }
    // 当前用户与 session 也记入当前登录信息, 之后请求的公共参数由此而来
    public void setCurrentUserID(String value) { put("current_user_id", value); MarketUserManager.loginInfo.uid = value; }
    /**
     * The session is also copied into loginInfo, so later requests see the new session without
     * reading preferences again.
     */
    public void setCurrentSession(String value) { put("current_session", value); MarketUserManager.loginInfo.session = value; }
    /**
     * Only stored, and not copied into loginInfo.
     */
    public void setCurrentLogedSession(String value) { put("current_loged_session", value); }
    public void setCurrentUserType(String value) { put("current_user_type", value); }
    public void setCurrentUserName(String value) { put("current_user_name", value); }
    public String getCurrentUserNickName() { return sp.getString("current_user_nick_name", ""); }
    public void setCurrentUserNickName(String value) { put("current_user_nick_name", value); }
    public void setCurrentStandUserName(String value) { put("current_stand_user_name", value); }
    /**
     * Empty by default. HeadIconActivity loads an empty value as an image address rather than a
     * built-in head.
     */
    public String getCurrentUserIcon() { return sp.getString("current_user_icon", ""); }
    public void setCurrentUserIcon(String value) { put("current_user_icon", value); }
    public void setCurrentLoginType(String value) { put("current_login_type", value); }
    public void setHasPass(boolean value) { put("has_pass", value); }
    public void setHasPhoneVerify(boolean value) { put("has_phone_verify", value); }
    /**
     * Empty when no phone has been stored.
     */
    public String getPhone() { return sp.getString("phone", ""); }
    public void setPhone(String value) { put("phone", value); }

    // 第三方账号
    public void setQQAccessToken(String value) { put("qq_access_token", value); }
    /**
     * The QQ, Sina and Facebook values below are each stored under their own key by a separate
     * commit.
     */
    public void setQQBind(boolean value) { put("qq_bind", value); }
    public void setSinaAccessToken(String value) { put("sina_access_token", value); }
    public void setSinaWeiboBind(boolean value) { put("sina_weibo_bind", value); }
    public void setSinaNick(String value) { put("sina_nick", value); }
    public void setSinaAccount(String value) { put("sina_account", value); }
    public void setFacebookAccessToken(String value) { put("facebook_access_token", value); }
    public void setFacebookBind(boolean value) { put("facebook_bind", value); }
    public void setFacebookNick(String value) { put("facebook_nick", value); }
    public void setFacebookAccount(String value) { put("facebook_account", value); }

    // 服务器地址
    public String getPriceServer() { return sp.getString(PRICE_SERVER, Constants.PRICE_SERVER); }
    /**
     * Each server getter returns the stored address, or the matching Constants value when none is
     * stored.
     */
    public String getNewsServer() { return sp.getString(NEWS_SERVER, Constants.NEWS_SERVER); }
    public String getF10Server() { return sp.getString(F10_SERVER, Constants.F10_SERVER); }
    public String getjyqServer() { return sp.getString(JYQ_SERVER, Constants.JYQ_SERVER); }
    public String getGateServer() { return sp.getString(GATE_SERVER, Constants.GATE_SERVER); }
    public String getRdsServer() { return sp.getString(RDS_SERVER, Constants.RDS_SERVER); }
}
