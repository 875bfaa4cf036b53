// 交易服务器替身 (stub): 交易插件文本请求 (内层 51000) 的作答. 请求与应答是同一种XML
// (请求由 datamanager.bean 的 *Req 写出, 应答由 datamanager.XmlDataParser 读入):
// 请求 <Request><fn>功能</fn><字段>值</字段>...</Request>,
// 应答 <Response><code>0</code><msg/><字段>值</字段>...<Row>...</Row>...</Response>, code 非 0 为失败.
package stubserver;

import com.velverio.iqdii.datamanager.XmlDataParser;
import com.velverio.iqdii.datamanager.bean.TradeReq;
import com.velverio.iqdii.util.TradeConstant;

import java.util.Map;

public class TradeTextRequests {
    private final TradeAccounts accounts;

    public TradeTextRequests(TradeAccounts accounts) {
        this.accounts = accounts;
    }

    public String answer(TradeServer.Conn conn, byte[] text) {
        Map<String, String> r;
        try {
            r = XmlDataParser.fields(XmlDataParser.root(text));
        } catch (Exception e) {
            return fail("-1", "请求格式错误");
        }
        String fn = r.get("fn");
        if ("Login".equals(fn)) {
            conn.account = accounts.login(r.get("valide"), r.get("ency_pwd"));
            return conn.account == null ? fail("-1", "用户名或密码错误") : ok("", "account_id", conn.account.accountId);
        }
        TradeAccounts.Account a = conn.account;
        if (a == null) {
            return fail("-2", "未登录");
        }
        try {
            return answer(conn, a, fn, r);
        } catch (IllegalArgumentException e) {
            return fail("-1", e.getMessage());
        }
    }

    private String answer(TradeServer.Conn conn, TradeAccounts.Account a, String fn, Map<String, String> r) {
        StringBuilder rows = new StringBuilder();
        switch (fn) {
            case "Logout":
                conn.account = null;
                return ok("");
            case "ChangeLoginPassword":
                return accounts.changePassword(a, r.get("oldPassword"), r.get("newPassword")) ? ok("") : fail("-1", "原密码错误");
            case "StockInfo": {
                TradeAccounts.Stock s = stock(r.get("item_code"), r.get("exchange_code"));
                return ok("", "item_name", s.name, "price", price(s.now), "lot_size", String.valueOf(s.lot), "currency", s.currency);
            }
            case "OrderLimite":
                return ok("", "max_quantity", String.valueOf(accounts.maxBuy(a, currency(r.get("exchange_code")), number(r.get("price")))));
            case "PlaceOrder": {
                TradeAccounts.Order o = accounts.place(a, r.get("item_code"), r.get("market_code"), r.get("bussiness_code"),
                        number(r.get("price")), (long) number(r.get("quantity")), r.get("priceType"));
                return ok("", "order_no_tci", o.no, "status", o.status);
            }
            case "ModifyOrder":
                accounts.modify(a, r.get("order_no_tci"), number(r.get("price")), (long) number(r.get("quantity")));
                return ok("");
            case "CancelOrder":
                accounts.cancel(a, r.get("order_no_tci"));
                return ok("");
            case "QueryBalance":
                for (Map.Entry<String, Double> c : accounts.cash(a).entrySet()) {
                    rows.append(TradeReq.xml("Row", "", "currency", c.getKey(), "cash", String.format("%.2f", c.getValue())));
                }
                return ok(rows.toString());
            case "QueryHolding":
                for (TradeAccounts.Holding h : accounts.holdings(a)) {
                    rows.append(TradeReq.xml("Row", "", "item_code", h.code, "market_code", h.market,
                            "quantity", String.valueOf(h.qty), "price", price(stock(h.code, h.market).now)));
                }
                return ok(rows.toString());
            case "QueryTodayOrder":
            case "QueryHistoryOrder":
                for (TradeAccounts.Order o : accounts.orders(a, "QueryTodayOrder".equals(fn))) {
                    if (inMarket(r.get("market_code"), o.market)) {
                        rows.append(TradeReq.xml("Row", "", "order_no_tci", o.no, "item_code", o.code, "market_code", o.market,
                                "bussiness_code", o.side, "price", price(o.price), "quantity", String.valueOf(o.qty),
                                "filled_quantity", String.valueOf(o.filled), "status", o.status, "order_date", o.date));
                    }
                }
                return ok(rows.toString());
            case "QueryTodayTrade":
            case "QueryHistoryTrade":
                for (TradeAccounts.Trade t : accounts.trades(a, "QueryTodayTrade".equals(fn))) {
                    if (inMarket(r.get("market_code"), t.market)) {
                        rows.append(TradeReq.xml("Row", "", "order_no_tci", t.orderNo, "item_code", t.code, "market_code", t.market,
                                "bussiness_code", t.side, "price", price(t.price), "quantity", String.valueOf(t.qty), "trade_date", t.date));
                    }
                }
                return ok(rows.toString());
            default:
                return fail("-1", "不支持的请求 " + fn);
        }
    }

    private TradeAccounts.Stock stock(String code, String market) {
        TradeAccounts.Stock s = accounts.stock(code, market);
        if (s == null) {
            throw new IllegalArgumentException("股票代码不存在");
        }
        return s;
    }

    /** 市场的结算币种 */
    private static String currency(String market) {
        String prefix = TradeConstant.marketCodeToPrefix(market);
        return "E".equals(prefix) ? "HKD" : "N".equals(prefix) ? "USD" : "CNY";
    }

    /** 查询条件的市场为空或与记录同一市场 */
    private static boolean inMarket(String filter, String market) {
        return filter == null || filter.isEmpty()
                || TradeConstant.marketCodeToPrefix(filter).equals(TradeConstant.marketCodeToPrefix(market));
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            throw new IllegalArgumentException("数值无效: " + s);
        }
    }

    private static String price(double p) {
        return String.format("%.3f", p);
    }

    private static String ok(String rows, String... fields) {
        String[] all = new String[fields.length + 4];
        all[0] = "code";
        all[1] = "0";
        all[2] = "msg";
        all[3] = "";
        System.arraycopy(fields, 0, all, 4, fields.length);
        return TradeReq.xml("Response", rows, all);
    }

    private static String fail(String code, String msg) {
        return TradeReq.xml("Response", "", "code", code, "msg", msg);
    }
}
