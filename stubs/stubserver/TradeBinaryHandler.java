// 交易服务器替身 (stub) 里 TradeClient 二进制请求 (31800 登录, 31807 下单, 31810 预览, 31813, 31816,
// 31819, 31822, 10012) 的处理处: TradeServer 把 51000 以外的内层请求交到这里, 账户状态是
// conn.accounts() 与 conn.account. 记录与表用 psl.timer 的 FieldRecord / ResultTable 编码.
package stubserver;

import com.fennoto.ByteUtil;
import com.fennoto.psl.timer.FieldRecord;
import com.fennoto.psl.timer.ResultTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TradeBinaryHandler {
    /** 人民币兑港币 */
    public static double cnyRate = 1.08;

    /** type: 内层类型, body: 内层内容; 应答用 conn.send(类型, 内容) */
    public void handle(TradeServer.Conn conn, int type, byte[] body) throws IOException {
        TradeAccounts accounts = conn.accounts();
        FieldRecord request = new FieldRecord();
        if (type == 31800 || type == 31807 || type == 31810 || type == 31822) {
            request.parse(body);
        }
        // 表类请求的失败回 type+1, 记录类回 type+2
        int failType = type == 31813 || type == 31816 || type == 31819 ? type + 1 : type + 2;
        if (type == 10012) {
            conn.sendPlain(10012, new byte[0]);
            return;
        } else if (type == 31800) {
            conn.account = accounts.login(request.getValue("UN"), request.getValue("UP"));
            if (conn.account == null) {
                conn.send(31803, result("SEE001", "User logon error"));
                return;
            }
            if (conn.account.mustChangePassword) {
                // 已登录, 只是须先改密码
                conn.send(31803, result("-28", "-28"));
                return;
            }
            FieldRecord logon = new FieldRecord("CMSA_LOGONRP", null);
            logon.put("AID", conn.account.accountId);
            conn.send(31803, logon.toBytes());
            FieldRecord client = new FieldRecord("CMSA_CIRO", null);
            client.put("CN", conn.account.accountId);
            client.put("MA", conn.account.accountId);
            conn.send(31803, client.toBytes());
            conn.send(31803, result(null, null));
            return;
        }
        TradeAccounts.Account a = conn.account;
        if (a == null) {
            conn.send(failType, result("SEE505", "登录已失效, 请重新登录"));
            return;
        }
        try {
            switch (type) {
                case 31807:
                    conn.send(31808, join(order(accounts, a, request).toBytes(), result(null, null)));
                    break;
                case 31810:
                    conn.send(31811, join(fees(accounts, request).toBytes(), result(null, null)));
                    break;
                case 31813:
                    conn.send(31815, join(orders(accounts.orders(a, true), a, 0, 99999999).toBytes(),
                            trades(accounts.trades(a, true), 0, 99999999).toBytes()));
                    break;
                case 31816: {
                    // u16 账号长度 | 账号 | u32 起始日 | u32 结束日 (yyyyMMdd)
                    int at = 2 + ByteUtil.readInt(body, 0, 2);
                    int from = ByteUtil.readInt(body, at, 4), to = ByteUtil.readInt(body, at + 4, 4);
                    conn.send(31818, join(new byte[8], orders(accounts.orders(a, false), a, from, to).toBytes(),
                            trades(accounts.trades(a, false), from, to).toBytes()));
                    break;
                }
                case 31819:
                    cash(conn, accounts, a);
                    break;
                case 31822:
                    conn.send(31823, accounts.changePassword(a, request.getValue("OP"), request.getValue("NP"))
                            ? result(null, null) : result("SEE002", "原密码错误"));
                    break;
                default:
                    conn.send(failType, result("SEE003", "不支持的请求 " + type));
            }
        } catch (IllegalArgumentException e) {
            conn.send(failType, result("SEE004", e.getMessage()));
        }
    }

    /** 下单 (OAT 1), 改单 (2), 撤单 (3); 回送订单 */
    private static FieldRecord order(TradeAccounts accounts, TradeAccounts.Account a, FieldRecord r) {
        TradeAccounts.Order o;
        if ("2".equals(r.getValue("OAT"))) {
            o = accounts.modify(a, r.getValue("OID"), number(r.getValue("OP")), (long) number(r.getValue("OQ")));
        } else if ("3".equals(r.getValue("OAT"))) {
            o = accounts.cancel(a, r.getValue("OID"));
        } else {
            TradeAccounts.Stock s = stock(accounts, r.getValue("SC"));
            o = accounts.place(a, s.code, s.market, r.getValue("OS"), number(r.getValue("OP")),
                    (long) number(r.getValue("OQ")), r.getValue("OTP"));
        }
        FieldRecord reply = new FieldRecord("CMSA_OR", null);
        reply.put("OID", o.no);
        reply.put("OSS", o.status);
        return reply;
    }

    /** 按金额算的费用: 佣金 0.25% (最低 100), 印花税 0.1% (进位到元), 征费 0.0027%, 交收费 0.002% (2 至 100), 交易费 0.005% */
    private static FieldRecord fees(TradeAccounts accounts, FieldRecord r) {
        stock(accounts, r.getValue("SC"));
        double amount = number(r.getValue("OP")) * number(r.getValue("OQ"));
        if (amount <= 0) {
            throw new IllegalArgumentException("价格或数量无效");
        }
        FieldRecord fees = new FieldRecord("CMSA_ORP", null);
        fees.put("CS_CM", money(Math.max(amount * 0.0025, 100)));
        fees.put("CS_SD", money(Math.ceil(amount * 0.001)));
        fees.put("CS_LY", money(amount * 0.000027));
        fees.put("CS_SF", money(Math.min(Math.max(amount * 0.00002, 2), 100)));
        fees.put("CS_FE", money(amount * 0.00005));
        return fees;
    }

    /** 31821: f64 现金合计(港币) | 资金表 | 持仓表 | f64 总资产(港币) */
    private static void cash(TradeServer.Conn conn, TradeAccounts accounts, TradeAccounts.Account a) throws IOException {
        ResultTable cash = new ResultTable("CMSA_CH", "BSC", "AB", "CH", "CRC", "AI", "US", "BL", "EXR");
        double total = 0;
        for (Map.Entry<String, Double> c : accounts.cash(a).entrySet()) {
            double rate = "CNY".equals(c.getKey()) ? cnyRate : 1;
            String value = money(c.getValue());
            cash.addRow(row("BSC", value, "AB", value, "CH", value, "CRC", c.getKey(), "AI", "0", "US", "0", "BL", value,
                    "EXR", String.valueOf(rate)));
            total += c.getValue() * rate;
        }
        ResultTable holdings = new ResultTable("CMSA_SH", "IC", "AQ", "HQ", "OQ");
        double assets = total;
        for (TradeAccounts.Holding h : accounts.holdings(a)) {
            long selling = 0;
            for (TradeAccounts.Order o : accounts.orders(a, false)) {
                if (TradeAccounts.NEW.equals(o.status) && TradeAccounts.SELL.equals(o.side) && o.code.equals(h.code)) {
                    selling += o.qty - o.filled;
                }
            }
            holdings.addRow(row("IC", code(h.market, h.code), "AQ", String.valueOf(h.qty), "HQ", String.valueOf(h.qty),
                    "OQ", String.valueOf(selling)));
            TradeAccounts.Stock s = accounts.stock(h.code, h.market);
            assets += s.now * h.qty * ("CNY".equals(s.currency) ? cnyRate : 1);
        }
        conn.send(31821, join(f64(total), cash.toBytes(), holdings.toBytes(), f64(assets)));
    }

    private static ResultTable orders(List<TradeAccounts.Order> list, TradeAccounts.Account a, int from, int to) {
        ResultTable table = new ResultTable("TO", "OID", "AID", "DT", "TM", "SC", "OT", "OS", "OP", "FQ", "OSQ", "OQ", "OSS");
        for (TradeAccounts.Order o : list) {
            if (inRange(o.date, from, to)) {
                long open = TradeAccounts.NEW.equals(o.status) ? o.qty - o.filled : 0;
                table.addRow(row("OID", o.no, "AID", a.accountId, "DT", o.date, "TM", o.time, "SC", code(o.market, o.code),
                        "OT", o.type, "OS", o.side, "OP", String.valueOf(o.price), "FQ", String.valueOf(o.filled),
                        "OSQ", String.valueOf(open), "OQ", String.valueOf(o.qty), "OSS", o.status));
            }
        }
        return table;
    }

    private static ResultTable trades(List<TradeAccounts.Trade> list, int from, int to) {
        ResultTable table = new ResultTable("TH", "OID", "DT", "TM", "SC", "OS", "TP", "FQ");
        for (TradeAccounts.Trade t : list) {
            if (inRange(t.date, from, to)) {
                table.addRow(row("OID", t.orderNo, "DT", t.date, "TM", t.time, "SC", code(t.market, t.code), "OS", t.side,
                        "TP", String.valueOf(t.price), "FQ", String.valueOf(t.qty)));
            }
        }
        return table;
    }

    /** 代码 (可带 "HK."/"CNY." 前缀) 找股票 */
    private static TradeAccounts.Stock stock(TradeAccounts accounts, String code) {
        String plain = code == null ? "" : code.substring(code.indexOf('.') + 1);
        for (TradeAccounts.Stock s : accounts.stocks.values()) {
            if (s.code.equals(plain)) {
                return s;
            }
        }
        throw new IllegalArgumentException("股票代码不存在");
    }

    /** 港股 "HK.代码", 其余 "CNY.代码" */
    private static String code(String market, String code) {
        return ("HKG".equals(market) ? "HK." : "CNY.") + code;
    }

    private static boolean inRange(String date, int from, int to) {
        int day = Integer.parseInt(date);
        return day >= from && day <= to;
    }

    /** 结果记录: 没有 EMG 即成功 */
    private static byte[] result(String code, String message) {
        FieldRecord result = new FieldRecord("CMSA_RF", null);
        if (message != null) {
            result.put("ECD", code);
            result.put("EMG", message);
        }
        return result.toBytes();
    }

    private static FieldRecord row(String... keyValues) {
        FieldRecord row = new FieldRecord();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put(keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /** 小端 8 字节 double */
    private static byte[] f64(double value) {
        long bits = Double.doubleToLongBits(value);
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (bits >>> (8 * i));
        }
        return b;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            throw new IllegalArgumentException("数字无效: " + text);
        }
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
