package stubserver;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.a.a.a;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velverio.iqdii.util.SharePreferenceUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's HTTP server (outside service, not available): users and sessions kept in
 * memory, price packages read from data/packages.json. Each endpoint is a Handler from the query
 * parameters to the reply's "data" (result 1), or a Failure (its result and msg). Endpoints:
 * /user/anonymous_login (a new user and session), /user/regist (a passport account and password),
 * /user/server_price (the session's user's package
 * type pt and packages); the quote calls /quote/stocks, /quote/stock, /quote/f10 (QuoteService);
 * /user/login_3rd (type "any": passport account and password; else third-party
 * login: the same account is the same user), /user/head (the session's
 * user's head image) and, for Weibo's API, /weibo/uid and /weibo/user; /user/bind_phone
 * and /user/valid_phone (a verification code for a phone, kept in phoneCodes), /user/verification_code_new
 * (action setpwd); the news calls /news/stock_news, /news/stock_notic and the attachments /news/atta (NewsService).
 */
public class AppServer {

    /** One endpoint: query parameters in, the reply's data out. */
    public interface Handler {
        Object handle(Map<String, String> params) throws Failure;
    }

    /** A reply with a result other than 1. */
    public static class Failure extends Exception {
        final int result;

        public Failure(int result, String msg) {
            super(msg);
            this.result = result;
        }
    }

    /** A user of the app server. */
    public static class User {
        public final String uid;
        /** Package type of the user's price packages ("0", "1", "2"). */
        public String pt;
        public String unn = "";
        public String headUrl = "";
        public String un = "";
        public boolean hasPass;
        /** Passport password. */
        public String pwd;
        public String ph = "";
        public boolean phVerified;
        /** Device (MAC) the user signed in from. */
        public String mac;
        /** Third-party accounts: type ("qq", "fb", "wb") -> third-party uid. */
        public final Map<String, String> third = new ConcurrentHashMap<String, String>();

        User(String uid, String pt) {
            this.uid = uid;
            this.pt = pt;
        }
    }

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final AtomicInteger lastUid = new AtomicInteger(100000);
    public final Map<String, User> users = new ConcurrentHashMap<String, User>();
    /** session -> uid */
    public final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    /** "type:third-party uid" -> uid */
    public final Map<String, String> thirdUsers = new ConcurrentHashMap<String, String>();
    /** Price packages by package type. */
    final Map<String, List<Map<String, String>>> packages;
    /** phone -> the verification code last sent to it */
    public final Map<String, String> phoneCodes = new ConcurrentHashMap<String, String>();
    private final Random random = new Random();
    /** Package type given to new users. */
    public volatile String newUserPt = "0";

    public AppServer(int port) throws IOException {
        packages = gson.fromJson(new InputStreamReader(AppServer.class.getResourceAsStream("data/packages.json"), "UTF-8"),
                new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        handle("/user/anonymous_login", new Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                User user = newUser();
                user.mac = params.get("mac");
                return login(user);
            }
        });
        // 通行证: 注册账号(手机号或邮箱)与密码; 以账号与密码登录(3rd_type "any")
        handle("/user/regist", new Handler() {
            @Override
            public Object handle(Map<String, String> params) throws Failure {
                String un = params.get("un");
                if (un == null || un.isEmpty() || account(un) != null) {
                    throw new Failure(-1, "该账号已注册");
                }
                User user = newUser();
                user.un = un;
                user.pwd = params.get("pwd");
                user.hasPass = true;
                if ("mobile".equals(params.get("type"))) {
                    user.ph = un;
                }
                return user.uid;
            }
        });
        // 第三方登录: 已知的账号为其用户; 新账号绑定到请求 session 的用户(未绑同类账号时), 否则为新用户
        handle("/user/login_3rd", params -> {
            String type = params.get("3rd_type");
            String thirdUid = params.get("3rd_uid");
            if ("any".equals(type)) {
                User passport = account(thirdUid);
                if (passport == null || passport.pwd == null || !passport.pwd.equals(params.get("3rd_token"))) {
                    throw new Failure(-1, "账号或密码错误");
                }
                return login(passport);
            }
            if (type == null || thirdUid == null || thirdUid.isEmpty() || params.get("3rd_token") == null
                    || params.get("3rd_token").isEmpty()) {
                throw new Failure(-1, "第三方账号无效");
            }
            User user = users.get(thirdUsers.getOrDefault(type + ":" + thirdUid, ""));
            if (user == null) {
                String uid = params.get("session") == null ? null : sessions.get(params.get("session"));
                user = uid != null && !users.get(uid).third.containsKey(type) ? users.get(uid) : newUser();
                user.third.put(type, thirdUid);
                thirdUsers.put(type + ":" + thirdUid, user.uid);
            }
            return login(user);
        });
        // 头像: session 的用户的 w x h 纯色图, 色由 uid 而定
        http.createContext("/user/head", exchange -> {
            Map<String, String> params = query(exchange);
            String uid = params.get("session") == null ? null : sessions.get(params.get("session"));
            if (uid == null) {
                exchange.sendResponseHeaders(403, -1);
                exchange.close();
                return;
            }
            BufferedImage image = new BufferedImage(Integer.parseInt(params.getOrDefault("w", "100")),
                    Integer.parseInt(params.getOrDefault("h", "100")), BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(new Color(uid.hashCode() & 0xFFFFFF));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        handle("/user/server_price", new Handler() {
            @Override
            public Object handle(Map<String, String> params) throws Failure {
                User user = sessionUser(params);
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("pt", user.pt);
                data.put("pkgs", packages.get(user.pt));
                return data;
            }
        });
        handle("/user/bind_phone", params -> {
            sessionUser(params);
            String code = String.format("%06d", random.nextInt(1000000));
            phoneCodes.put(params.get("new_ph"), code);
            System.out.println("app server: verification code " + code + " sent to " + params.get("new_ph"));
            return null;
        });
        handle("/user/valid_phone", params -> {
            User user = sessionUser(params);
            if (!params.get("code").equals(phoneCodes.get(params.get("new_ph")))) {
                throw new Failure(-1, "验证码错误");
            }
            user.ph = params.get("new_ph");
            user.phVerified = true;
            return null;
        });
        handle("/user/verification_code_new", params -> {
            User user = sessionUser(params);
            if (!"setpwd".equals(params.get("action"))) {
                throw new Failure(-1, "不支持的操作");
            }
            user.pwd = params.get("password");
            user.hasPass = true;
            user.ph = params.get("ph");
            user.phVerified = true;
            return null;
        });
        NewsService news = new NewsService();
        handle("/news/stock_news", params -> news.page("news", params, base()));
        handle("/news/stock_notic", params -> news.page("notic", params, base()));
        http.createContext("/news/atta", exchange -> {
            byte[] body = news.attachment(query(exchange).get("nid"));
            exchange.getResponseHeaders().set("Content-Type", "application/pdf");
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body == null ? new byte[0] : body);
            }
        });
        // 行情: 正文为 JSON, 应答是 QuoteService 的 JSON 本身
        QuoteService quotes = new QuoteService(s -> s != null && sessions.containsKey(s));
        quote("/quote/stocks", quotes::stocks);
        quote("/quote/stock", quotes::detail);
        quote("/quote/f10", (params, body) -> quotes.f10(params));
        // 微博接口: access token 所属的 uid (由微博 SDK 的替身发出), 微博用户的资料(其用户的头像)
        quote("/weibo/uid", (params, body) -> {
            String uid = a.TOKENS.get(params.getOrDefault("access_token", ""));
            return uid == null ? "{\"error\":\"invalid_access_token\"}" : gson.toJson(Map.of("uid", uid));
        });
        quote("/weibo/user", (params, body) -> {
            User user = users.get(thirdUsers.getOrDefault("wb:" + params.get("uid"), ""));
            return user == null ? "{\"error\":\"user does not exist\"}"
                    : gson.toJson(Map.of("id", params.get("uid"), "profile_image_url", user.headUrl));
        });
        http.start();
    }

    /** Adds a quote endpoint: query parameters and request body in, the reply's JSON out. */
    private void quote(String path, java.util.function.BiFunction<Map<String, String>, String, String> handler) {
        http.createContext(path, exchange -> {
            System.out.println("app server: " + exchange.getRequestURI().getPath());
            byte[] body = handler.apply(query(exchange),
                    new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** http://127.0.0.1:port */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * Points the app at the server at base: the server addresses in its settings, which
     * JYBActivity.initServerConfig copies into Constants.
     */
    public static void pointApp(Context context, String base) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SharePreferenceUtil.NAME, Context.MODE_PRIVATE).edit();
        for (String key : new String[] {SharePreferenceUtil.PRICE_SERVER, SharePreferenceUtil.NEWS_SERVER,
                SharePreferenceUtil.F10_SERVER, SharePreferenceUtil.JYQ_SERVER, SharePreferenceUtil.GATE_SERVER,
                SharePreferenceUtil.RDS_SERVER}) {
            editor.putString(key, base);
        }
        editor.commit();
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an endpoint. */
    public void handle(String path, final Handler handler) {
        http.createContext(path, exchange -> {
            System.out.println("app server: " + exchange.getRequestURI().getPath());
            Map<String, Object> reply = new LinkedHashMap<String, Object>();
            try {
                Object data = handler.handle(query(exchange));
                reply.put("result", 1);
                reply.put("msg", "");
                reply.put("data", data);
            } catch (Failure f) {
                reply.put("result", f.result);
                reply.put("msg", f.getMessage());
            }
            byte[] body = gson.toJson(reply).getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public User newUser() {
        User user = new User(String.valueOf(lastUid.incrementAndGet()), newUserPt);
        users.put(user.uid, user);
        return user;
    }

    /** Opens a new session for the user and returns the login reply (uid, session, profile, passport). */
    public Map<String, Object> login(User user) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, user.uid);
        Map<String, Object> profile = new LinkedHashMap<String, Object>();
        profile.put("unn", user.unn);
        profile.put("head_url", user.headUrl);
        Map<String, Object> passport = new LinkedHashMap<String, Object>();
        passport.put("un", user.un);
        passport.put("has_pass", user.hasPass ? "1" : "0");
        passport.put("ph_verified", user.phVerified ? 1 : 0);
        passport.put("ph", user.ph);
        Map<String, Object> bind = new LinkedHashMap<String, Object>();
        bind.put("weibo", Map.of("unn", "", "uid", user.third.getOrDefault("wb", "")));
        bind.put("facebook", Map.of("unn", "", "uid", user.third.getOrDefault("fb", "")));
        passport.put("3rd_bind", bind);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("uid", user.uid);
        data.put("session", session);
        data.put("profile", profile);
        data.put("passport", passport);
        return data;
    }

    /** The user whose account name or phone is account, or null. */
    public User account(String account) {
        for (User user : users.values()) {
            if (account != null && !account.isEmpty() && (account.equals(user.un) || account.equals(user.ph))) {
                return user;
            }
        }
        return null;
    }

    /** The user of the request's session; result -1 for an unknown session. */
    public User sessionUser(Map<String, String> params) throws Failure {
        String uid = params.get("session") == null ? null : sessions.get(params.get("session"));
        if (uid == null) {
            throw new Failure(-1, "登录已失效");
        }
        return users.get(uid);
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }
}
