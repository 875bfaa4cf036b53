/*
 * Before each test, starts the app server, points the quote URLs at it and stores its session in
 * MarketUserManager.loginInfo. It then opens a BaseSession to the trade server and logs in. After
 * each test it logs out and stops both servers, and waitFor polls a condition while draining the
 * main looper.
 */
package com.fennoto.psl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.fennoto.psl.session.BaseSession;
import com.fennoto.psl.session.BaseSessionTest;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.login.MarketUserManager;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import stubserver.AppServer;
import stubserver.TradeAccounts;
import stubserver.TradeServer;

/** 交易屏幕测试的共同前提: 进程内的行情与交易服务器, 经会话以 demo 登录 */
abstract class LoggedInTradeTest {
    /**
     * A field initializer, so each test method gets a new server with fresh accounts.
     */
    protected final TradeServer tradeServer = new TradeServer(new TradeAccounts());
    protected AppServer appServer;
    protected BaseSession session;

    @Before
    public void logIn() throws Exception {
        appServer = new AppServer(0);
        // Both server fields must be set before initUrls, which builds the request URLs from them.
        Constants.PRICE_SERVER = Constants.F10_SERVER = appServer.base();
        Constants.initUrls();
        // URL.paramsToMapCantainSessionId and Utils.getCommonParams read this session, so later
        // requests carry it.
        MarketUserManager.loginInfo.session = (String) appServer.login(appServer.newUser()).get("session");
        session = BaseSessionTest.sessionTo(tradeServer);
        // Points the trade address at the port of the first listed server on localhost.
        TraderHelpUtil.TSCI_IP = "127.0.0.1:" + TraderHelpUtil.tradeServerList.get(0).serverPort;
        // Login must return code "1", or every test fails here.
        assertEquals("1", session.login("demo", "123456", "").code);
        BaseApplaction.brokerTradeLogin = true;
    }

    @After
    public void logOut() throws Exception {
        // Logs out while the server is still running.
        session.logout();
        tradeServer.stop();
        appServer.stop();
    }

    /** 让主线程与后台线程运行, 直到 done 成立 */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 tries 20 ms apart, about ten seconds, before failing with "timed out".
        for (int i = 0; i < 500; i++) {
            // Draining the main looper each round lets callbacks posted from background threads
            // run before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
