/*
 * Maps a market code to a one-letter quote prefix by exact, case-sensitive string match; several
 * spellings share one prefix, e.g. "SZA" and "SZB" both give "A".
 */
package com.velverio.iqdii.util;

/**
 * 交易常量
 */
public class TradeConstant {

    /** 市场代码 -> 行情代码前缀: 港股 E, 深圳 A, 上海 B, 美股 N */
    public static String marketCodeToPrefix(String marketCode) {
        if ("HKG".equals(marketCode) || "HK".equals(marketCode)) {
            return "E";
        } else if ("SZ".equals(marketCode) || "SZA".equals(marketCode) || "SZB".equals(marketCode)) {
            return "A";
        } else if ("SH".equals(marketCode) || "SHA".equals(marketCode) || "SHB".equals(marketCode)) {
            return "B";
        } else if ("US".equals(marketCode) || "USA".equals(marketCode)) {
            return "N";
        }
        // Unknown codes and null give the empty string, because each equals call is made on the
        // literal.
        return "";
    }
}
