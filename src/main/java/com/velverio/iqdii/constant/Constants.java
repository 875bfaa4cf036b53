/*
 * Keeps the server base addresses as mutable statics and builds the endpoint URLs from them by
 * string concatenation. The static block builds the URLs once from the local defaults. After any
 * server is replaced, initUrls must run again, or the URLs keep the old host.
 */
package com.velverio.iqdii.constant;

/**
 * 服务器地址. 默认指向本机的应用服务器; JYBActivity 启动时以设置中的地址(SharePreferenceUtil)替换各服务器
 */
public class Constants {
    /** 本机应用服务器 */
    private static final String LOCAL_SERVER = "http://127.0.0.1:18080";

    public static String PRICE_SERVER = LOCAL_SERVER;
    public static String NEWS_SERVER = LOCAL_SERVER;
    public static String F10_SERVER = LOCAL_SERVER;
    public static String JYQ_SERVER = LOCAL_SERVER;
    public static String GATE_SERVER = LOCAL_SERVER;
    public static String RDS_SERVER = LOCAL_SERVER;

    /** 用户头像 */
    public static String URL037;
    /** 多只股票行情 */
    public static String QUOTE_STOCKS_URL;
    /** 单只股票行情 */
    public static String QUOTE_STOCK_URL;
    /** F10 资料 */
    public static String QUOTE_F10_URL;

    static {
        initUrls();
    }

    /**
     * 由各服务器地址生成接口地址, 服务器地址改变之后调用
     */
    public static void initUrls() {
        URL037 = GATE_SERVER + "/user/head";
        QUOTE_STOCKS_URL = PRICE_SERVER + "/quote/stocks";
        QUOTE_STOCK_URL = PRICE_SERVER + "/quote/stock";
        QUOTE_F10_URL = F10_SERVER + "/quote/f10";
    }
}
