// 应用服务器替身 (stub) 的行情调用 (QueryDataMgr 的 Constants.QUOTE_STOCKS_URL / QUOTE_STOCK_URL / QUOTE_F10_URL),
// 数据来自 stocks.txt. 应用服务器把这三个地址的请求 (查询参数与JSON正文) 交给这里, 并给出
// "会话是否有效" 的判断. QUOTE_STOCKS_URL 与 QUOTE_STOCK_URL 带 token = AES(clickTime,密钥,会话) + MD5(random) 前16位,
// QUOTE_F10_URL 的参数里带 session.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velverio.iqdii.util.MD5;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class QuoteService {
    /** QueryDataMgr.encrypt() 用的 AES 密钥 (也作 IV) */
    static final String AES_KEY = "YOUR_AES_KEY_16B";
    private final Map<String, TradeAccounts.Stock> stocks = TradeAccounts.loadStocks();
    private final Predicate<String> sessions;

    public QuoteService(Predicate<String> sessions) {
        this.sessions = sessions;
    }

    /** QUOTE_STOCKS_URL: 正文 {"val", "code": "E00700,E00005"}, 答 {"DataArr": [{Code, Name, Price, CurrencyCode, Close}]} */
    public String stocks(Map<String, String> query, String body) {
        if (!tokenValid(query)) {
            return refused();
        }
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (String code : new Gson().fromJson(body, JsonObject.class).get("code").getAsString().split(",")) {
            TradeAccounts.Stock s = stocks.get(code);
            if (s != null) {
                rows.add(map("Code", s.code, "Name", s.name, "Price", price(s.now), "CurrencyCode", s.currency, "Close", price(s.close)));
            }
        }
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        res.put("DataArr", rows);
        return new Gson().toJson(res);
    }

    /** QUOTE_STOCK_URL: 正文 {"val", "code": "E00700"}, 答 {"data": {Name, Code, LotSize, Now, Currency, Sell1, Buy1}} */
    public String detail(Map<String, String> query, String body) {
        if (!tokenValid(query)) {
            return refused();
        }
        String code = new Gson().fromJson(body, JsonObject.class).get("code").getAsString();
        TradeAccounts.Stock s = stocks.get(code);
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        res.put("data", s == null ? null : map("Name", s.name, "Code", code, "LotSize", String.valueOf(s.lot),
                "Now", price(s.now), "Currency", s.currency, "Sell1", price(s.sell1), "Buy1", price(s.buy1)));
        return new Gson().toJson(res);
    }

    /** QUOTE_F10_URL: 参数 code, val, pkgtype, session; 答个股F10资料 */
    public String f10(Map<String, String> query) {
        if (!sessions.test(query.get("session"))) {
            return refused();
        }
        TradeAccounts.Stock s = stocks.get(query.get("code"));
        if (s == null) {
            return new Gson().toJson(map("result", "-1", "msg", "股票代码不存在"));
        }
        return new Gson().toJson(map("Code", query.get("code"), "Name", s.name, "Industry", s.industry,
                "Market", s.market, "Currency", s.currency, "LotSize", String.valueOf(s.lot)));
    }

    /** token 的 MD5 部分对得上 random, AES 部分解出的会话有效 */
    private boolean tokenValid(Map<String, String> query) {
        String token = query.get("token");
        String random = query.get("random");
        if (token == null || random == null || token.length() <= 16
                || !token.endsWith(MD5.getMD5(random).substring(0, 16))) {
            return false;
        }
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes("utf-8"), "AES"),
                    new IvParameterSpec(AES_KEY.getBytes("utf-8")));
            String plain = new String(c.doFinal(Base64.getDecoder().decode(token.substring(0, token.length() - 16))), "utf-8");
            String[] parts = plain.split(",", 3);
            return parts.length == 3 && sessions.test(parts[2]);
        } catch (Exception e) {
            return false;
        }
    }

    private static String refused() {
        return new Gson().toJson(map("result", "-1", "msg", "会话无效"));
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String price(double p) {
        return String.format("%.3f", p);
    }
}
