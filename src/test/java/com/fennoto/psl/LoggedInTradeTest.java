package com.fennoto.psl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.fennoto.TradeState;
import com.fennoto.psl.model.CashInfo;
import com.fennoto.psl.session.BaseSession;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.velverio.iqdii.login.MarketUserManager;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import stubserver.AppServer;
import stubserver.TradeAccounts;
import stubserver.TradeServer;

/** 交易屏幕测试的共同前提: 进程内的行情与交易服务器, 经会话以 demo 登录 */
abstract class LoggedInTradeTest {
    protected final TradeServer tradeServer = new TradeServer(new TradeAccounts());
    protected AppServer appServer;
    protected BaseSession session;

    @Before
    public void logIn() throws Exception {
        appServer = new AppServer(0);
        Constants.PRICE_SERVER = Constants.F10_SERVER = appServer.base();
        Constants.initUrls();
        MarketUserManager.loginInfo.session = (String) appServer.login(appServer.newUser()).get("session");
        ServerInfo info = new ServerInfo();
        info.serverIp = "127.0.0.1";
        info.serverPort = String.valueOf(tradeServer.start(0));
        TraderHelpUtil.TSCI_IP = "127.0.0.1:" + info.serverPort;
        TraderHelpUtil.tradeServerList = new ArrayList<ServerInfo>();
        TraderHelpUtil.tradeServerList.add(info);
        BaseActivity.mBaseApplaction = (BaseApplaction) RuntimeEnvironment.getApplication();
        TradeState.entities = new ArrayList<CashInfo>();
        BaseSession.instance = null;
        session = BaseSession.getInstance(0);
        assertEquals("1", session.login("demo", "123456", "").code);
        BaseApplaction.brokerTradeLogin = true;
    }

    @After
    public void logOut() throws Exception {
        session.logout();
        tradeServer.stop();
        appServer.stop();
    }

    /** 让主线程与后台线程运行, 直到 done 成立 */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
