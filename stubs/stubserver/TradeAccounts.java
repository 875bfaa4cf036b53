// 交易服务器替身的账户状态 (stub): 每个用户一个账户 (密码, 按币种的现金, 持仓, 订单及状态, 成交).
// 数据来自类路径上与本类同目录的 trade_users.txt 与 stocks.txt. 插件的文本请求 (TradeTextRequests)
// 与 TradeClient 的二进制请求 (TradeBinaryHandler) 改的是同一份状态.
package stubserver;

import com.velverio.iqdii.util.TradeConstant;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TradeAccounts {
    /** 买卖方向 */
    public static final String BUY = "1", SELL = "2";
    /** 订单状态: 排队, 全部成交, 已撤 */
    public static final String NEW = "NEW", FILLED = "EX", CANCELLED = "CA";

    public static class Stock {
        public String code, market, name, currency, industry;
        public int lot;
        public double now, buy1, sell1, close;
    }

    public static class Order {
        public String no, code, market, side, type, status, date, time;
        public double price;
        public long qty, filled;
    }

    public static class Trade {
        public String orderNo, code, market, side, date, time;
        public double price;
        public long qty;
    }

    public static class Holding {
        public String code, market;
        public long qty;
    }

    public static class Account {
        public String user, password, accountId;
        /** 登录时须先改密码 (登录答 "-28") */
        public boolean mustChangePassword;
        public final Map<String, Double> cash = new LinkedHashMap<String, Double>();
        /** 键: 行情代码 (前缀+代码) */
        public final Map<String, Holding> holdings = new LinkedHashMap<String, Holding>();
        public final List<Order> orders = new ArrayList<Order>();
        public final List<Trade> trades = new ArrayList<Trade>();
    }

    /** 键: 行情代码, 如 E00700 */
    public final Map<String, Stock> stocks = loadStocks();
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private int orderSeq = 0;

    /** stocks.txt 的股票, 键为行情代码 */
    public static Map<String, Stock> loadStocks() {
        Map<String, Stock> stocks = new LinkedHashMap<String, Stock>();
        for (String[] f : rows("stocks.txt")) {
            Stock s = new Stock();
            s.code = f[0];
            s.market = f[1];
            s.name = f[2];
            s.lot = Integer.parseInt(f[3]);
            s.now = Double.parseDouble(f[4]);
            s.buy1 = Double.parseDouble(f[5]);
            s.sell1 = Double.parseDouble(f[6]);
            s.currency = f[7];
            s.close = Double.parseDouble(f[8]);
            s.industry = f[9];
            stocks.put(TradeConstant.marketCodeToPrefix(s.market) + s.code, s);
        }
        return stocks;
    }

    public TradeAccounts() {
        for (String[] f : rows("trade_users.txt")) {
            Account a = new Account();
            a.user = f[0];
            a.password = f[1];
            a.accountId = f[2];
            for (String c : f[3].split(",")) {
                a.cash.put(c.split("=")[0], Double.valueOf(c.split("=")[1]));
            }
            for (String h : f[4].split(",")) {
                String[] mc = h.split("=")[0].split(":");
                holding(a, mc[1], mc[0]).qty = Long.parseLong(h.split("=")[1]);
            }
            a.mustChangePassword = f.length > 5 && "-28".equals(f[5]);
            accounts.put(a.user, a);
        }
    }

    static List<String[]> rows(String name) {
        List<String[]> list = new ArrayList<String[]>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                TradeAccounts.class.getResourceAsStream(name), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.trim().isEmpty()) {
                    list.add(line.split("\\|", -1));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(name, e);
        }
        return list;
    }

    /** 行情代码 (如 E00700) 或 市场+代码 找股票, 没有为 null */
    public Stock stock(String code, String market) {
        return stocks.get(TradeConstant.marketCodeToPrefix(market) + code);
    }

    /** 密码正确时返回账户, 否则 null */
    public synchronized Account login(String user, String password) {
        Account a = accounts.get(user);
        return a != null && a.password.equals(password) ? a : null;
    }

    public synchronized boolean changePassword(Account a, String oldPassword, String newPassword) {
        if (!a.password.equals(oldPassword) || newPassword == null || newPassword.isEmpty()) {
            return false;
        }
        a.password = newPassword;
        a.mustChangePassword = false;
        return true;
    }

    /** 下单; 可成交的价位 (买价不低于卖一, 卖价不高于买一) 立即成交. 不合规时抛 IllegalArgumentException(原因) */
    public synchronized Order place(Account a, String code, String market, String side, double price, long qty, String type) {
        Stock s = stock(code, market);
        if (s == null) {
            throw new IllegalArgumentException("股票代码不存在");
        }
        if (!BUY.equals(side) && !SELL.equals(side)) {
            throw new IllegalArgumentException("买卖方向无效");
        }
        Order o = new Order();
        o.no = String.valueOf(++orderSeq);
        o.code = s.code;
        o.market = s.market;
        o.side = side;
        o.type = type;
        o.status = NEW;
        o.date = now("yyyyMMdd");
        o.time = now("HHmmss");
        check(a, o, price, qty);
        o.price = price;
        o.qty = qty;
        a.orders.add(o);
        match(a, o);
        return o;
    }

    /** 改排队中订单的价格和数量 */
    public synchronized Order modify(Account a, String orderNo, double price, long qty) {
        Order o = open(a, orderNo);
        check(a, o, price, qty);
        o.price = price;
        o.qty = qty;
        match(a, o);
        return o;
    }

    public synchronized Order cancel(Account a, String orderNo) {
        Order o = open(a, orderNo);
        o.status = CANCELLED;
        return o;
    }

    /** 按可用现金能买的最大数量 */
    public synchronized long maxBuy(Account a, String currency, double price) {
        Double cash = a.cash.get(currency);
        return cash == null || price <= 0 ? 0 : (long) (cash / price);
    }

    public synchronized List<Order> orders(Account a, boolean todayOnly) {
        List<Order> list = new ArrayList<Order>();
        for (Order o : a.orders) {
            if (!todayOnly || o.date.equals(now("yyyyMMdd"))) {
                list.add(o);
            }
        }
        return list;
    }

    public synchronized List<Trade> trades(Account a, boolean todayOnly) {
        List<Trade> list = new ArrayList<Trade>();
        for (Trade t : a.trades) {
            if (!todayOnly || t.date.equals(now("yyyyMMdd"))) {
                list.add(t);
            }
        }
        return list;
    }

    public synchronized Map<String, Double> cash(Account a) {
        return new LinkedHashMap<String, Double>(a.cash);
    }

    public synchronized List<Holding> holdings(Account a) {
        List<Holding> list = new ArrayList<Holding>();
        for (Holding h : a.holdings.values()) {
            if (h.qty > 0) {
                list.add(h);
            }
        }
        return list;
    }

    private Order open(Account a, String orderNo) {
        for (Order o : a.orders) {
            if (o.no.equals(orderNo)) {
                if (!NEW.equals(o.status)) {
                    throw new IllegalArgumentException("订单已不可改动");
                }
                return o;
            }
        }
        throw new IllegalArgumentException("订单不存在");
    }

    private void check(Account a, Order o, double price, long qty) {
        Stock s = stock(o.code, o.market);
        if (price <= 0) {
            throw new IllegalArgumentException("价格无效");
        }
        if (qty <= 0 || qty % s.lot != 0) {
            throw new IllegalArgumentException("数量须为每手 " + s.lot + " 股的整数倍");
        }
        if (BUY.equals(o.side) && maxBuy(a, s.currency, price) < qty) {
            throw new IllegalArgumentException("资金不足");
        }
        if (SELL.equals(o.side) && holding(a, o.code, o.market).qty < qty) {
            throw new IllegalArgumentException("持仓不足");
        }
    }

    private void match(Account a, Order o) {
        Stock s = stock(o.code, o.market);
        boolean buy = BUY.equals(o.side);
        double fill = buy ? s.sell1 : s.buy1;
        if (buy ? o.price < fill : o.price > fill) {
            return;
        }
        Holding h = holding(a, o.code, o.market);
        h.qty += buy ? o.qty : -o.qty;
        a.cash.put(s.currency, a.cash.getOrDefault(s.currency, 0.0) + (buy ? -fill : fill) * o.qty);
        o.filled = o.qty;
        o.status = FILLED;
        Trade t = new Trade();
        t.orderNo = o.no;
        t.code = o.code;
        t.market = o.market;
        t.side = o.side;
        t.price = fill;
        t.qty = o.qty;
        t.date = now("yyyyMMdd");
        t.time = now("HHmmss");
        a.trades.add(t);
    }

    private Holding holding(Account a, String code, String market) {
        String key = TradeConstant.marketCodeToPrefix(market) + code;
        Holding h = a.holdings.get(key);
        if (h == null) {
            h = new Holding();
            h.code = code;
            h.market = market;
            a.holdings.put(key, h);
        }
        return h;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
