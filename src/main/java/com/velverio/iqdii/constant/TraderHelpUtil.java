/*
 * Collects static helpers and shared state for the trading screens: Hong Kong price steps, date
 * and number formatting, window and keyboard handling, string lookups by resource name, and the
 * trade server list. Mutable statics such as tradeLoginState, isLogout, serverIndex and
 * currBrokerKey are state that other classes read and reset, as BaseApplaction.exitTrade does.
 * getServerInfo reads a private file or, failing that, assets, and replaces tradeServerList as a
 * whole, so readers should fetch the field again after calling it.
 */
package com.velverio.iqdii.constant;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.velverio.iqdii.comm.JYBActivity;
import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.velverio.iqdii.util.FileReadAndWrite;
import com.velverio.iqdii.socket.NumberUtil;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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
        // Takes the first bracket whose limit is strictly above the price: 15 gives 0.02, and 10
        // also gives 0.02 because 10 is not below 10.
        for (double[] spread : HK_SPREADS) {
            if (price < spread[0]) {
                return spread[1];
            }
        }
        // Reached only for NaN or for a price not below Double.MAX_VALUE.
        return 5;
    }

    /** 价格之下的一个价位 (价格正在档位边界上时取下一档) */
    public static double getPriceDownDiff(double price) {
        for (double[] spread : HK_SPREADS) {
            // Uses <= so that a price sitting on a limit takes the lower bracket: 10 gives 0.01
            // here, while getPriceUpDiff gives 0.02.
            if (price <= spread[0]) {
                return spread[1];
            }
        }
        // Reached only for NaN or for a price above Double.MAX_VALUE, such as infinity.
        return 5;
    }

    public static double getDouble(String text, double defaultValue) {
        return NumberUtil.getDouble(text, defaultValue);
    }

    /** 日期按格式成文, 如 yyyyMMdd */
    public static String calendarToString(Calendar calendar, String format) {
        // Creates a new formatter on each call, so no SimpleDateFormat is shared between threads;
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat(format, Locale.US).format(calendar.getTime());
    }

    /** 年月日合成 yyyy-MM-dd */
    public static String mergeToDateStr(int year, int month, int day) {
        // The month is written as given, so a 0-based Calendar.MONTH value must be raised by 1
        // first; the year is zero-padded to four digits.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public static void closeKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token, so nothing is hidden.
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** 弹窗时调暗窗口 */
    public static void setWindowAlphaToDarke(Activity activity) {
        setWindowAlpha(activity, 0.5f);
    }

    public static void setWindowAlphaToLight(Activity activity) {
        setWindowAlpha(activity, 1f);
    }

    private static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // setAttributes applies the changed alpha to the window; 0.5 dims it and 1 restores full
        // opacity.
        activity.getWindow().setAttributes(params);
    }

    /** 行情账户类型: 实时或延时 */
    public enum HqAccountType { TYPE_REALTIME, TYPE_DELAYTIME }

    /**
     * Starts as delayed until other code changes it.
     */
    public static HqAccountType HQTYPE = HqAccountType.TYPE_DELAYTIME;

    /** 订单状态名 (字符串 order_status_代码), 没有时为 fallback */
    public static CharSequence getOrderStatusNameByCode(Resources res, String code, String fallback) {
        return textByName(res, "order_status_" + code, fallback);
    }

    /** 委托类型名 (字符串 offer_type_代码), 没有时为 fallback */
    public static CharSequence getOfferTypeNameByCode(Resources res, String code, String fallback) {
        return textByName(res, "offer_type_" + code, fallback);
    }

    public static CharSequence textByName(Resources res, String name, String fallback) {
        // Looks the name up in the fixed package. getIdentifier returns 0 when no such string
        // exists, as for code "9" with no order_status_9, and then fallback is returned.
        int id = res.getIdentifier(name, "string", "com.velverio.iqdii");
        return id != 0 ? res.getText(id) : fallback;
    }

    /**
     * 保留digits位小数(四舍五入)
     */
    public static String decimalFormat(double value, int digits) {
        // Double.toString gives the shortest decimal form, so 2.675 rounds to "2.68"; new
        // BigDecimal(2.675) would hold the binary value just below it and give "2.67".
        return new BigDecimal(Double.toString(value)).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    /** 交易服务器列表与选中的序号 */
    public static List<ServerInfo> tradeServerList = new ArrayList<ServerInfo>();
    /**
     * Index into tradeServerList for the chosen server.
     */
    public static int serverIndex = 0;
    /** 交易服务器的设置文件 (每行 "名称|ip|端口"): 应用私有文件有内容时用它, 否则用随应用的 assets 同名文件 */
    public static final String TRADE_SERVERS = "trade_servers";

    /**
     * 读交易服务器设置, 填入 tradeServerList (读不到时为空)
     */
    public static void getServerInfo(Resources res, Context context) {
        // An empty private file falls back to the assets copy; if that also fails, text stays ""
        // and the list ends up empty.
        String text = FileReadAndWrite.readFiles(context, TRADE_SERVERS);
        if ("".equals(text)) {
            try (InputStream in = res.getAssets().open(TRADE_SERVERS)) {
                text = new String(in.readAllBytes(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<ServerInfo> list = new ArrayList<ServerInfo>();
        for (String line : text.split("\n")) {
            // trim drops a trailing \r from CRLF files before the line is split on a literal '|',
            // which the regex needs escaped. "S1|h1|9300" gives name "S1", host "h1" and port
            // "9300", kept as a string.
            String[] f = line.trim().split("\\|");
            // Lines without exactly three fields, blank lines included, are skipped; the '#' check
            // looks at the untrimmed line.
            if (f.length == 3 && !line.startsWith("#")) {
                ServerInfo info = new ServerInfo();
                info.serverName = f[0];
                info.serverIp = f[1];
                info.serverPort = f[2];
                list.add(info);
            }
        }
        // Assigned only after the whole text is parsed, so the field switches to the complete list
        // in one step.
        tradeServerList = list;
    }

    /** 交易登录界面的类名 */
    public static String tradeLoginFreeActivity = "com.fennoto.psl.PSLLoginFreeActivity";

    /** 交易登录状态, -1 为未登录 */
    public static int tradeLoginState = -1;

    /** 是否已登出交易 */
    public static boolean isLogout;

    /** 是否已从交易登录进入交易 */
    public static boolean isTradePressed;

    /**
     * 类名对应的类, 找不到时为 null
     */
    public static Class<?> StringToClass(String className) {
        try {
            // Loads and initializes the class; for a missing class it prints the trace and returns
            // null, so callers must check for null.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 首次启动时初始化委托电话: 复制各券商的委托电话文件并保存券商列表
     */
    public static void initDelegatePhontAtFirst(Context context, Resources res) {
        // context must be a JYBActivity, or this cast throws ClassCastException.
        JYBActivity activity = (JYBActivity) context;
        activity.initXML();
        activity.initDelegateService();
    }

    // ---- 交易插件 (QueryDataMgr) ----
    /** 默认交易服务器 "ip:port" (本机的交易服务器) */
    public static String TSCI_IP = "127.0.0.1:9300";
    /** 私有文件名: 选中的交易服务器 "ip:port" */
    public static final String IP_PORT = "ip_port";
    /** 私有文件名: 选中的交易服务器序号 */
    public static final String SERVICE_INDEX = "service_index";
    /** 私有文件名: 选中的经纪商 */
    public static final String REAL_BROKER_KEY = "real_broker_key";
    /** 当前经纪商 */
    public static String currBrokerKey = "TSCI";
    /** 当前经纪商的前缀 */
    public static String currBrokerPrefix;

    /** 港股代码补足5位, 如 "700" -> "00700" */
    public static String formatStockCode(String code) {
        // Codes of five or more characters come back unchanged, and an empty code gives "00000".
        StringBuilder sb = new StringBuilder(code);
        while (sb.length() < 5) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }
}
