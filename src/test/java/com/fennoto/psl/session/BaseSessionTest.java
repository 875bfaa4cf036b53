/*
 * Calls the trade session API directly against an in-process TradeServer: login, cash and holdings
 * query, order submit, modify and cancel, date-range queries, fee preview, password change, a
 * refused connection and expired-session handling. sessionTo resets the static state the session
 * depends on and returns BaseSession.getInstance(0) without logging in. setUp opens a session this
 * way for each test, and tearDown logs it out and stops the server.
 */
package com.fennoto.psl.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import com.fennoto.MessageHelper;
import com.fennoto.TradeState;
import com.fennoto.psl.model.CashInfo;
import com.fennoto.psl.model.DetailInfo;
import com.fennoto.psl.model.HoldingItem;
import com.fennoto.psl.model.RecordListHolder;
import com.fennoto.psl.model.TradeRecord;
import com.fennoto.psl.timer.TradeClient;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.velverio.iqdii.login.MarketUserManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import stubserver.AppServer;
import stubserver.TradeAccounts;
import stubserver.TradeBinaryHandler;
import stubserver.TradeServer;

/** 交易屏幕经 BaseSession (TradeClient) 对交易服务器的调用 */
@RunWith(RobolectricTestRunner.class)
public class BaseSessionTest {
    private final TradeServer server = new TradeServer(new TradeAccounts());
    private BaseSession session;

    /** A new session (TradeClient) to the trade server, started on a free port; not logged in. */
    public static BaseSession sessionTo(TradeServer server) throws Exception {
        ServerInfo info = new ServerInfo();
        info.serverIp = "127.0.0.1";
        // start(0) returns the port the server chose; ServerInfo holds the port as a string.
        info.serverPort = String.valueOf(server.start(0));
        // A list with this single entry makes getInstance(0) connect to this server.
        TraderHelpUtil.tradeServerList = new ArrayList<ServerInfo>();
        TraderHelpUtil.tradeServerList.add(info);
        BaseActivity.mBaseApplaction = (BaseApplaction) RuntimeEnvironment.getApplication();
        // An empty cash list so the query's per-currency entries start at index 0; the HKD+CNY
        // total then lands at index 2.
        TradeState.entities = new ArrayList<CashInfo>();
        // Clearing the instance makes getInstance create a new session instead of returning one
        // from an earlier test.
        BaseSession.instance = null;
        return BaseSession.getInstance(0);
    }

    @Before
    public void setUp() throws Exception {
        session = sessionTo(server);
    }

    @After
    public void tearDown() throws Exception {
        session.logout();
        server.stop();
    }

    @Test
    public void loginChecksThePassword() {
        // A wrong password returns the server's text as the code, "1" means success, and a
        // successful login sets sessionId to the account code A0001.
        assertEquals("User logon error", session.login("demo", "bad", "").code);
        assertEquals("1", session.login("demo", "123456", "").code);
        assertEquals("A0001", TradeState.sessionId);
    }

    @Test
    public void cashPerCurrencyAndHkdCnyTotal() throws Exception {
        AppServer appServer = new AppServer(0);
        // Points the quote URL and the market session at a stub app server; the holding's stock
        // name checked below comes from there.
        Constants.QUOTE_STOCKS_URL = appServer.base() + "/quote/stocks";
        MarketUserManager.loginInfo.session = (String) appServer.login(appServer.newUser()).get("session");
        session.login("demo", "123456", "");
        Object[] result = session.query(new QueryDataMgr());
        // Stopped right after the query, before the asserts, so it does not outlive a failing
        // assert.
        appServer.stop();
        assertEquals("1", ((CashInfo) result[0]).code);
        CashInfo total = TradeState.entities.get(2);
        assertEquals("HKD+CNY", total.currency);
        // The total is the HKD cash plus the CNY cash converted at cnyRate: 1000000 + 100000 ×
        // cnyRate, within 0.001.
        assertEquals(1000000 + 100000 * TradeBinaryHandler.cnyRate, Double.parseDouble(total.availableBalance), 0.001);
        HoldingItem holding = ((RecordListHolder) result[1]).entries.get(0);
        assertEquals("00005", holding.stockCode);
        assertEquals("2000", holding.quantity);
        assertEquals("汇丰控股", holding.stockName);
        // Market value is price times quantity: 62.5 × 2000 = 125000.
        assertEquals(62.5 * 2000, Double.parseDouble(holding.marketValue), 0.001);
    }

    @Test
    public void orderIsListedModifiedAndCancelled() {
        session.login("demo", "123456", "");
        // An empty order id places a new order; the calls below show that passing the id with "2"
        // changes it and with "3" cancels it.
        assertEquals("1", session.submitOrder("", "1", "1", "00700", "340", "ELO", "100"));
        TradeRecord order = session.queryOrders().orders.get(0);
        assertEquals("00700", order.stockCode);
        assertEquals("NEW", order.operator);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals(order.orderId, session.queryOrdersBetween(today, today).orders.get(0).orderId);
        // A range in January 2000 excludes the order placed today.
        assertEquals(0, session.queryOrdersBetween("20000101", "20000131").orders.size());
        assertEquals("1", session.submitOrder(order.orderId, "2", "1", "00700", "341", "", "200"));
        order = session.queryOrders().orders.get(0);
        // The modification keeps the order id and replaces the price with 341 and the quantity
        // with 200.
        assertEquals(341, Double.parseDouble(order.price), 0);
        assertEquals("200", order.quantity);
        assertEquals("1", session.submitOrder(order.orderId, "3", "", "00700", "341", "", "200"));
        assertEquals("CA", session.queryOrders().orders.get(0).operator);
        // A second cancel is refused, and the server's message comes back in place of the code.
        assertEquals("订单已不可改动", session.submitOrder(order.orderId, "3", "", "00700", "341", "", "200"));
    }

    @Test
    public void previewFeesAddUp() {
        session.login("demo", "123456", "");
        // For 1000 shares at 340 the commission is 850.00, and the total fee must equal the sum of
        // the five fee parts within 1e-9.
        DetailInfo fees = session.previewOrder("", "1", "1", "00700", "340", "ELO", "1000");
        double sum = Double.parseDouble(fees.commission) + Double.parseDouble(fees.stampDuty) + Double.parseDouble(fees.levy)
                + Double.parseDouble(fees.otherFee) + Double.parseDouble(fees.tradeFee);
        assertEquals("850.00", fees.commission);
        assertEquals(sum, Double.parseDouble(fees.totalFee), 1e-9);
    }

    @Test
    public void changedPasswordLogsIn() {
        session.login("demo", "123456", "");
        assertEquals("原密码错误", session.changePassword("bad", "654321"));
        assertEquals("1", session.changePassword("123456", "654321"));
        session.logout();
        // Once the change is made, the old password is refused and only the new one logs in.
        assertEquals("User logon error", session.login("demo", "123456", "").code);
        assertEquals("1", session.login("demo", "654321", "").code);
    }

    @Test
    public void noServerGivesConnectionText() {
        // 端口 1 上没有服务
        TraderHelpUtil.tradeServerList.get(0).serverPort = "1";
        // A refused connection returns this text as the login code.
        assertEquals("无法连接交易服务器", session.login("demo", "123456", "").code);
    }

    @Test
    public void expiredSessionShowsLogoutDialog() throws Exception {
        // The failed login leaves the session not logged in, so the submit reply starts with
        // "SEE505:".
        session.login("demo", "bad", "");
        String code = session.submitOrder("", "1", "1", "00700", "340", "ELO", "100");
        assertTrue(code.startsWith("SEE505:"));
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With tradeLoginState at 0 the message shows a dialog, and the positive button sets the
        // state to -1.
        TraderHelpUtil.tradeLoginState = 0;
        MessageHelper.showMessage(activity, code, false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, TraderHelpUtil.tradeLoginState);
        // LogoutTask 在自己的线程里登出会话
        TradeClient client = (TradeClient) session;
        // Polls up to 200 times at 10 ms, about 2 seconds, until the connection is cleared.
        for (int i = 0; i < 200 && client.connection != null; i++) {
            Thread.sleep(10);
        }
        assertNull(client.connection);
        // Besides logging out, the dialog's confirm starts MainTabActivity.
        assertEquals(MainTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
