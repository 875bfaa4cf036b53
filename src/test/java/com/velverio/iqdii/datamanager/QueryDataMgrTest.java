/*
 * Exercises QueryDataMgr against two local stubs: AppServer for quote and F10 data through the
 * PRICE_SERVER and F10_SERVER bases, and TradeServer for trading through TraderHelpUtil.TSCI_IP.
 * startServers must set the bases before Constants.initUrls() builds URLs from them. It also logs
 * a new user in, so loginInfo.session carries a session the quote stub accepts. The trading test
 * walks one order through placement, modification and cancellation, then checks a fill and its
 * effect on cash and holdings.
 */
package com.velverio.iqdii.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Holding;
import com.velverio.iqdii.datamanager.bean.Order;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.util.FileReadAndWrite;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.AppServer;
import stubserver.TradeAccounts;
import stubserver.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class QueryDataMgrTest {
    private AppServer appServer;
    private TradeServer tradeServer;

    @Before
    public void startServers() throws Exception {
        appServer = new AppServer(0);
        // Both bases share one stub; initUrls on the next line derives the request URLs from them,
        // so these two lines must stay in this order.
        Constants.PRICE_SERVER = Constants.F10_SERVER = appServer.base();
        Constants.initUrls();
        MarketUserManager.loginInfo.session = (String) appServer.login(appServer.newUser()).get("session");
        tradeServer = new TradeServer(new TradeAccounts());
        // start(0) returns the port actually bound, which becomes the trade address.
        TraderHelpUtil.TSCI_IP = "127.0.0.1:" + tradeServer.start(0);
    }

    @After
    public void stopServers() throws Exception {
        appServer.stop();
        tradeServer.stop();
    }

    @Test
    public void quotesComeFromTheQuoteServerWithTheSessionInTheToken() {
        QueryDataMgr mgr = new QueryDataMgr();
        Map<String, Object> stock = mgr.queryStockDetail("E00700", "1").get(0);
        assertEquals("腾讯控股", stock.get("Name"));
        assertEquals("100", stock.get("LotSize"));
        assertEquals("350.200", stock.get("Sell1"));
        List<Map<String, String>> names = mgr.queryStockSDetail("1", "E00700,E00005").getT();
        assertEquals("汇丰控股", names.get(1).get("Name"));
        assertEquals("资讯科技", mgr.queryQuoteDetail("E00700", "1").get(0).get("Industry"));

        // With a session the stub doesn't know, the quote calls come back empty and the F10 query
        // returns the stub's error in a "msg" entry. This shows the session travels with each
        // request.
        MarketUserManager.loginInfo.session = "unknown";
        assertTrue(mgr.queryStockDetail("E00700", "1").isEmpty());
        assertTrue(mgr.queryStockSDetail("1", "E00700").getT().isEmpty());
        assertEquals("会话无效", mgr.queryQuoteDetail("E00700", "1").get(0).get("msg"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        // 按保存的服务器地址建的数据接口, 不用默认地址
        FileReadAndWrite.writeFiles(RuntimeEnvironment.getApplication(), TraderHelpUtil.TSCI_IP, TraderHelpUtil.IP_PORT);
        // The address saved just above is the working stub, while the default now points at a port
        // nothing listens on, so the manager built with the Application can reach the stub only
        // through the saved address.
        TraderHelpUtil.TSCI_IP = "127.0.0.1:1";
        QueryDataMgr mgr = new QueryDataMgr(RuntimeEnvironment.getApplication());
        assertEquals("-1", mgr.login("demo", "654321", "", "1.0", "uid").code);
        // After the refused login, a balance query gets code -2 instead of a balance.
        assertEquals("-2", mgr.queryBalance().code);
    }

    @Test
    public void orderIsPlacedListedModifiedAndCancelled() {
        QueryDataMgr mgr = new QueryDataMgr();
        assertEquals("A0001", mgr.login("demo", "123456", "", "1.0", "uid").account_id);
        // A limit at 340, below the quote's Sell1 of 350.200, does not fill and is listed as NEW.
        String no = mgr.downOrder("00700", "1", "340", "200", "ELO", "123456", "HKG").order_no_tci;
        assertTrue(mgr.isExistOrderInfo(no));
        Order order = mgr.queryTodayOrder().getOrderList().get(0);
        assertEquals("腾讯控股", order.item_name);
        assertEquals("NEW", order.status);

        assertEquals("0", mgr.modifyOrder(no, "345", "300", "HKG").code);
        // The modified price comes back formatted to three decimals.
        assertEquals("345.000", mgr.queryTodayOrder().getOrderList().get(0).price);
        assertEquals("0", mgr.cancelOrder(no, "HKG").code);
        assertEquals("CA", mgr.queryTodayOrder().getOrderList().get(0).status);
        // Once cancelled (CA) the order can't be changed, so a second cancel returns an error
        // message instead of code 0.
        assertEquals("订单已不可改动", mgr.cancelOrder(no, "HKG").msg);

        // 买价不低于卖一即成交: 现金减少, 持仓增加
        assertEquals("EX", mgr.downOrder("00700", "1", "351", "100", "ELO", "123456", "HKG").status);
        // 964980.00 matches 1,000,000 less 35,020, that is 100 shares at the Sell1 price of
        // 350.200 rather than at the 351 limit.
        assertEquals("964980.00", mgr.queryBalance().getBalanceList().get(0).cash);
        // The new 00700 position is read at index 1 of the holdings list.
        Holding holding = mgr.queryHolding().getHoldingList().get(1);
        assertEquals("100", holding.quantity);
        assertEquals("腾讯控股", holding.item_name);
        assertEquals("腾讯控股", mgr.queryTodayTrade().getTradeList().get(0).item_name);
        // 9000 × 351 is 3,159,000, more than the remaining 964,980 cash, so the order is refused
        // for lack of funds.
        assertEquals("资金不足", mgr.downOrder("00700", "1", "351", "9000", "ELO", "123456", "HKG").msg);
        // 99 was never returned by downOrder, so it is not found.
        assertFalse(mgr.isExistOrderInfo("99"));

        // a quote server answering with something other than JSON (here an image) leaves the names out
        Constants.QUOTE_STOCKS_URL = appServer.base() + "/user/head";
        holding = mgr.queryHolding().getHoldingList().get(1);
        assertEquals("100", holding.quantity);
        assertNull(holding.item_name);
    }
}
