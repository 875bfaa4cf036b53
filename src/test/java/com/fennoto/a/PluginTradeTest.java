package com.fennoto.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velverio.iqdii.datamanager.XmlDataParser;
import com.velverio.iqdii.datamanager.bean.*;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import stubserver.TradeAccounts;
import stubserver.TradeServer;

/** 交易插件经 PacketBuilder 到交易服务器: 登录, 下单, 改单, 撤单, 资金, 持仓 */
public class PluginTradeTest {
    private final TradeServer server = new TradeServer(new TradeAccounts());
    private final XmlDataParser parser = new XmlDataParser();
    private h_2 plugin;

    @Before
    public void setUp() throws Exception {
        plugin = h_2.a(i_2.Trader_TSCI);
        plugin.a("127.0.0.1:" + server.start(0));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginRes res = parser.parserAccountInfo(plugin.b(new LoginReq("demo", "bad", "Android", "1", "u").toString()));
        assertEquals("-1", res.code);
        assertEquals("-2", parser.parserHoldingInfo(plugin.b(new QueryHoldingReq().toString())).code);
    }

    @Test
    public void orderIsPlacedModifiedAndCancelled() {
        assertEquals("0", parser.parserAccountInfo(plugin.b(new LoginReq("demo", "123456", "Android", "1", "u").toString())).code);
        PlaceOrderRes placed = parser.parserDownOrderInfo(plugin.b(new PlaceOrderReq("00700", "1", "340", "200", "LO", "", "HKG").toString()));
        assertEquals("NEW", placed.status);
        assertTrue(plugin.c(placed.order_no_tci));
        assertFalse(plugin.c("999"));
        assertEquals("0", parser.parserModifyOrderInfo(plugin.b(new ModifyOrderReq(placed.order_no_tci, "351", "100", "HKG").toString())).code);
        Order order = parser.parserTodayOrderInfo(plugin.b(new QueryTodayOrderReq().toString())).getOrderList().get(0);
        assertEquals("EX", order.status);
        assertEquals("100", order.filled_quantity);
        // 已成交的订单不能再撤
        assertEquals("订单已不可改动", parser.parserCancelOrderInfo(plugin.b(new CancelOrderReq(order.order_no_tci, "HKG").toString())).msg);
        assertEquals("964980.00", parser.parserBalanceInfo(plugin.b(new QueryBalanceReq().toString())).getBalanceList().get(0).cash);
        assertEquals("100", parser.parserHoldingInfo(plugin.b(new QueryHoldingReq().toString())).getHoldingList().get(1).quantity);
    }
}
