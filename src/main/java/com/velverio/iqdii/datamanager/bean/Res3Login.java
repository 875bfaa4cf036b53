/*
 * Gson target for login replies: uid and session at the top level, a profile with nickname and
 * head-image address, and a passport with account details and bound third-party accounts. Fields
 * match JSON keys by name, so renaming one loses its value without any error. An object missing
 * from the reply stays null. LoginInfo.setLoginInfo reads both the passport and the profile.
 */
package com.velverio.iqdii.datamanager.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 登录的返回: uid, session, 资料与通行证
 */
public class Res3Login {
    public String uid;
    public String session;
    private Profile profile;
    private Passport passport;

    public String getUid() {
        return uid;
    }

    public String getSession() {
        return session;
    }

    public Profile getProfile() {
        return profile;
    }

    public Passport getPassport() {
        return passport;
    }

    /** 资料: 昵称, 头像地址 */
    public static class Profile {
        private String unn;
        private String head_url;

        public String getUnn() {
            return unn;
        }

        public String getHead_url() {
            return head_url;
        }
    }

    /** 通行证: 用户名, 是否设过密码("1"), 手机是否验证(0 为未验证), 手机, 绑定的第三方账号 */
    public static class Passport {
        private String un;
        private String has_pass;
        /**
         * Declared as int, so a missing ph_verified key reads as 0, the same as unverified.
         */
        private int ph_verified;
        private String ph;
        /**
         * The JSON key 3rd_bind is not a valid Java name, so the annotation maps it onto
         * _3rd_bind.
         */
        @SerializedName("3rd_bind")
        private ThirdBind _3rd_bind;

        public String getUn() {
            return un;
        }

        public String getHas_pass() {
            return has_pass;
        }

        public int getPh_verified() {
            return ph_verified;
        }

        public String getPh() {
            return ph;
        }

        public ThirdBind get_3rd_bind() {
            return _3rd_bind;
        }
    }

    /** 绑定的微博与 Facebook 账号 */
    public static class ThirdBind {
        /**
         * Each account is null when its key is absent from 3rd_bind.
         */
        private Account weibo;
        private Account facebook;

        public Account getWeibo() {
            return weibo;
        }

        public Account getFacebook() {
            return facebook;
        }
    }

    /** 第三方账号: 昵称, uid */
    public static class Account {
        private String unn;
        private String uid;

        public String getUnn() {
            return unn;
        }

        public String getUid() {
            return uid;
        }
    }
}
