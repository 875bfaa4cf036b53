/*
 * Performs the password-free login on a worker thread and moves the user on from the launching
 * activity. A successful login stores the session in MarketUserManager, asks the price server for
 * pt to set marketType, runs the delegate-phone setup on first launch, opens MainTabActivity and
 * clears the stored first-time flag. A failed login opens the class named by
 * TraderHelpUtil.tradeLoginFreeActivity instead, and both paths finish the activity.
 */
package com.velverio.iqdii.comm;

import android.content.Intent;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.util.Msg;

class AnonymousLoginRunnable implements Runnable{
    private final boolean firstTime;
    final JYBActivity activity;

    AnonymousLoginRunnable(final JYBActivity activity, boolean firstTime){
        this.activity=activity;
        this.firstTime=firstTime;
    }

    @Override
    public void run() {
        // Blocking call; result code 1 is the only success value, and any other code leads to the
        // free-login screen.
        Msg<Res3Login> msg = activity.mDataManager.anonymousLogin(new ReqParams(activity.getCommonParams()));
        if (msg.getResult() == 1) {             //免密码登陆成功
            MarketUserManager.loginInfo.setAnnoymousInfo("", msg.getT().session);
            // Default value, which is also kept when pt is not "0", "1" or "2".
            MarketUserManager.marketType = 0;
            Msg<GGT> ggtResult = MarketUserManager.getServerPrice(new ReqParams(activity.getCommonParams()));

            if (ggtResult.getResult() == 1) {
                final String pt = ggtResult.getT().getPt();
                // The mapping is crosswise: pt "0" gives 0, "2" gives 1 and "1" gives 2.
                if (pt.equals("0")) {
                    MarketUserManager.marketType = 0;

                } else if (pt.equals("2")) {
                    MarketUserManager.marketType = 1;
                } else if (pt.equals("1")) {
                    MarketUserManager.marketType = 2;
                }
            } else {
                MarketUserManager.marketType = 0;
            }

            final Intent intent = new Intent(activity, MainTabActivity.class);

            // firstTime is true only until the first successful run, because setFristTime(false) below
            // clears it. The delegate phones are therefore set up once.
            if (firstTime) {
                //初始化委托电话
                TraderHelpUtil.initDelegatePhontAtFirst(activity, activity.getResources());
            }
            activity.startActivity(intent);
            // Cleared only on the success path, so the first-time setup repeats on each launch
            // until a login succeeds.
            JYBActivity.mSharePreferenceUtil.setFristTime(false);
            activity.finish();


        } else {                //免密码登陆失败
            //引导局部登陆
            Intent intent = new Intent(activity, TraderHelpUtil.StringToClass(TraderHelpUtil.tradeLoginFreeActivity));
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
