package com.velverio.iqdii.constant;

import com.velverio.iqdii.datamanager.bean.ServerInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易辅助工具
 */
public class TraderHelpUtil {

    /** 港股价位表: 价格上限与其价位 */
    private static final double[][] HK_SPREADS = {
            {0.25, 0.001}, {0.5, 0.005}, {10, 0.01}, {20, 0.02}, {100, 0.05},
            {200, 0.1}, {500, 0.2}, {1000, 0.5}, {2000, 1}, {5000, 2}, {Double.MAX_VALUE, 5}};

    /**
     * 价格之上的一个价位
     */
    public static double getPriceUpDiff(double price) {
        for (double[] spread : HK_SPREADS) {
            if (price < spread[0]) {
                return spread[1];
            }
        }
        return 5;
    }

    /**
     * 保留digits位小数(四舍五入)
     */
    public static String decimalFormat(double value, int digits) {
        return new BigDecimal(Double.toString(value)).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    /** 交易登录状态: 0 已登录, -1 未登录 */
    public static int tradeLoginState = -1;
    /** 用户已登出交易 */
    public static boolean isLogout = false;
    /** 交易服务器列表与选中的序号 */
    public static List<ServerInfo> tradeServerList = new ArrayList<ServerInfo>();
    public static int serverIndex = 0;

    // ---- 交易插件 (QueryDataMgr) ----
    /** 默认交易服务器 "ip:port" (本机的交易服务器) */
    public static String TSCI_IP = "127.0.0.1:9300";
    /** 私有文件名: 选中的交易服务器 "ip:port" */
    public static final String IP_PORT = "ip_port";
    /** 私有文件名: 选中的经纪商 */
    public static final String REAL_BROKER_KEY = "real_broker_key";
    /** 当前经纪商 */
    public static String currBrokerKey = "TSCI";

    /** 港股代码补足5位, 如 "700" -> "00700" */
    public static String formatStockCode(String code) {
        StringBuilder sb = new StringBuilder(code);
        while (sb.length() < 5) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }
}
