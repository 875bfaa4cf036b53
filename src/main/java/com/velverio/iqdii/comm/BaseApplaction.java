/*
 * Starts the app by publishing itself and a SharePreferenceUtil through BaseActivity's static
 * fields and by setting up the global image loader. exitTrade resets the shared trade login state.
 */
package com.velverio.iqdii.comm;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.util.SharePreferenceUtil;

/**
 * 应用(清单中的 application)
 */
public class BaseApplaction extends Application {

    /** 当前包名 */
    public static String curentPKGName;

    /** 券商交易是否已登录 */
    public static boolean brokerTradeLogin;

    /** 港股通服务包是否已取得, 每次登录后置为 false */
    public boolean getGGTSecceed;

    @Override
    public void onCreate() {
        super.onCreate();
        curentPKGName = getPackageName();
        // These run before any activity is created, so BaseActivity code can rely on the statics
        // being set.
        BaseActivity.mBaseApplaction = this;
        BaseActivity.mSharePreferenceUtil = new SharePreferenceUtil(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * 退出交易: 交易登录状态回到未登录(交易会话的登出与 TradeState 的清除随交易客户端加入)
     */
    public void exitTrade() {
        // -1 matches the not-logged-in value of TraderHelpUtil.tradeLoginState.
        TraderHelpUtil.tradeLoginState = -1;
        TraderHelpUtil.isLogout = true;
    }
}
