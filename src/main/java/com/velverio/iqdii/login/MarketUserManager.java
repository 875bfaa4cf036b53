/*
 * Static holder for the market user: one shared loginInfo and marketType that any code can read or
 * change, plus three blocking calls for registration, third-party login and the user's market
 * service package. Each call builds a new DataManager on BaseActivity.mBaseApplaction and returns
 * that call's Msg unchanged, so the caller waits until DataManager returns.
 */
package com.velverio.iqdii.login;

import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.Req3Login;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.login.bean.ReqUserRegist;
import com.velverio.iqdii.util.Msg;

/**
 * 行情用户: 当前登录信息, 行情类型, 服务包
 */
public class MarketUserManager {

    /** 当前登录信息 */
    public static final LoginInfo loginInfo = new LoginInfo();

    /** 行情类型, 由服务包类型 pt 而定: "0" 为 0, "2" 为 1, "1" 为 2 */
    public static int marketType = 0;

    /**
     * 注册(阻塞)
     */
    public static Msg<Object> regist(ReqUserRegist req, ReqParams params) {
        // A new DataManager is built on every call, and none is kept between calls.
        return new DataManager(BaseActivity.mBaseApplaction).regist(req, params);
    }

    /**
     * 登录(阻塞)
     */
    public static Msg<Res3Login> loginBy3rd(Req3Login req, ReqParams params) {
        return new DataManager(BaseActivity.mBaseApplaction).loginBy3rd(req, params);
    }

    /**
     * 当前用户的行情服务包(阻塞)
     */
    public static Msg<GGT> getServerPrice(ReqParams params) {
        return new DataManager(BaseActivity.mBaseApplaction).getServerPrice(params);
    }
}
