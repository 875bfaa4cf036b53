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
    public static String URL037 = GATE_SERVER + "/user/head";
    /** 多只股票行情 */
    public static String HOST_URL_NEW = PRICE_SERVER + "/quote/stocks";
    /** 单只股票行情 */
    public static String HOST_URL_NEW2 = PRICE_SERVER + "/quote/stock";
    /** F10 资料 */
    public static String HOST_URL_6 = F10_SERVER + "/quote/f10";
}
