/*
 * Blocking client for the app's HTTP servers. Each public method starts from a ReqParams holding
 * uid, session and mac, adds its own fields and makes one GET through the private get helper. get
 * parses the JSON reply into a Msg of the requested type. Request objects that have no map of
 * their own are flattened into the passed ReqParams by with, which changes that object and returns
 * it. Failures never throw: get yields a Msg with result -1, and the raw helpers return null or an
 * empty string.
 */
package com.velverio.iqdii.datamanager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.Req3Login;
import com.velverio.iqdii.datamanager.bean.ReqGetUserHead;
import com.google.gson.JsonElement;
import com.velverio.iqdii.datamanager.bean.ReqBindPhoneNumber;
import com.velverio.iqdii.datamanager.bean.ReqGetStockNewsList;
import com.velverio.iqdii.datamanager.bean.ReqGetStockNoticList;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ReqValidPhoneNumber;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.util.Http;
import com.velverio.iqdii.login.bean.ReqUserRegist;
import com.velverio.iqdii.datamanager.bean.ResGetStockNewsList;
import com.velverio.iqdii.datamanager.bean.ResGetStockNoticList;
import com.velverio.iqdii.me.bean.ReqVerificationCodeNew;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.Msg;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * 应用服务器的客户端: 每个方法一次阻塞的 HTTP 请求, 返回的 JSON 解析为 Msg, 须在后台线程调用
 */
public class DataManager {
    /**
     * Used only to reach the Application object in initServerPrice.
     */
    private final Context mContext;

    public DataManager(Context context) {
        mContext = context;
    }

    /**
     * 匿名登录, 成功(1)时返回新的 uid 与 session
     */
    public Msg<Res3Login> anonymousLogin(ReqParams params) {
        return get(Constants.GATE_SERVER + "/user/anonymous_login", params, Res3Login.class);
    }

    /**
     * 第三方账号(QQ, Facebook, 微博)登录, 成功(1)时返回该账号的用户与新的 session
     */
    public Msg<Res3Login> loginBy3rd(Req3Login login, ReqParams params) {
        // Writes 3rd_type, 3rd_uid and 3rd_token into the caller's ReqParams, so that object keeps
        // them if it is reused.
        params.params.putAll(login.params);
        return get(Constants.GATE_SERVER + "/user/login_3rd", params, Res3Login.class);
    }

    /**
     * 当前用户的头像(Constants.URL037), 失败时为 null
     */
    public byte[] getUserHead(ReqGetUserHead req) {
        // try-with-resources closes the stream whether reading succeeds or throws, and the whole
        // image is read into memory.
        try (InputStream in = HttpUtil.toUrl(Constants.URL037, req).openStream()) {
            return in.readAllBytes();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 微博 access token 所属的微博 uid, 没有时为 ""
     */
    public String getSinaWeriboUid(String accessToken) {
        try {
            // Every failure ends in the catch and yields "": an unreachable server, a reply with
            // no uid key, or a null token, which Map.of rejects.
            return new JSONObject(Http.getRequest(Constants.GATE_SERVER + "/weibo/uid",
                    Map.<String, Object>of("access_token", accessToken))).getString("uid");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 微博用户的资料(JSON, 含 profile_image_url), 失败时为 ""
     */
    public String getWBImageUrl(String uid, String token) {
        // The reply is returned unparsed, and a null reply becomes the empty string.
        String reply = Http.getRequest(Constants.GATE_SERVER + "/weibo/user",
                Map.<String, Object>of("uid", uid, "access_token", token));
        return reply == null ? "" : reply;
    }

    /**
     * 注册通行证账号, 成功为 1
     */
    public Msg<Object> regist(ReqUserRegist req, ReqParams params) {
        // with copies the registration fields into params before the request is built.
        return get(Constants.GATE_SERVER + "/user/regist", with(req, params), Object.class);
    }

    /**
     * 当前 session 的用户的行情服务包
     */
    public Msg<GGT> getServerPrice(ReqParams params) {
        return get(Constants.PRICE_SERVER + "/user/server_price", params, GGT.class);
    }

    /**
     * 登录之后取服务包, 取得时记下(BaseApplaction.getGGTSecceed)
     */
    public Msg<GGT> initServerPrice(ReqParams params) {
        Msg<GGT> msg = getServerPrice(params);
        // Only result 1 sets the application flag. A failed or -1 result leaves the flag as it
        // was, so nothing here ever clears it.
        if (msg.getResult() == 1) {
            ((BaseApplaction) mContext.getApplicationContext()).getGGTSecceed = true;
        }
        return msg;
    }

    /**
     * 向新手机发绑定的验证码
     */
    public Msg<Object> bindPhoneNumber(ReqBindPhoneNumber req, ReqParams params) {
        return get(Constants.GATE_SERVER + "/user/bind_phone", with(req, params), Object.class);
    }

    /**
     * 以验证码验证并绑定新手机
     */
    public Msg<Object> validPhoneNumber(ReqValidPhoneNumber req, ReqParams params) {
        return get(Constants.GATE_SERVER + "/user/valid_phone", with(req, params), Object.class);
    }

    /**
     * 验证码与账号操作(action, 如 "setpwd" 设密码)
     */
    public Msg<Object> requestVerificationCodeNew(ReqVerificationCodeNew req, ReqParams params) {
        return get(Constants.GATE_SERVER + "/user/verification_code_new", with(req, params), Object.class);
    }

    /**
     * 个股新闻的一页
     */
    public Msg<ResGetStockNewsList> getStockNewsList(ReqGetStockNewsList req) {
        return get(Constants.NEWS_SERVER + "/news/stock_news", req, ResGetStockNewsList.class);
    }

    /**
     * 个股公告的一页
     */
    public Msg<ResGetStockNoticList> getStockNoticList(ReqGetStockNoticList req) {
        return get(Constants.NEWS_SERVER + "/news/stock_notic", req, ResGetStockNoticList.class);
    }

    /**
     * 请求对象的字段加入公共参数
     */
    private static ReqParams with(Object req, ReqParams params) {
        // Gson turns req into a JSON object, and each property becomes a query parameter. For
        // example, ReqBindPhoneNumber("7", "a", "b") adds uid=7, ph=a and new_ph=b, and its uid
        // replaces the common one in place. Gson skips null fields, so those are not sent. A
        // nested object or array field would make getAsString throw.
        for (Map.Entry<String, JsonElement> e : new Gson().toJsonTree(req).getAsJsonObject().entrySet()) {
            params.params.put(e.getKey(), e.getValue().getAsString());
        }
        return params;
    }

    /**
     * GET 请求; 连接或解析失败时结果为 -1
     */
    private <T> Msg<T> get(String url, ReqParams params, Class<T> type) {
        try {
            // HttpUtil.toUrl builds the full URL from the base and the params. getInputStream
            // throws on HTTP error statuses, which sends control to the catch.
            HttpURLConnection conn = (HttpURLConnection) HttpUtil.toUrl(url, params).openConnection();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the body in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // TypeToken.getParameterized builds the Msg<type> type at run time, so Gson knows the
            // class for the type parameter. An empty body makes fromJson return null instead of a
            // Msg.
            return new Gson().fromJson(out.toString("UTF-8"),
                    TypeToken.getParameterized(Msg.class, type).getType());
        } catch (Exception e) {
            e.printStackTrace();
            return new Msg<T>(-1, "连接服务器失败");
        }
    }
}
