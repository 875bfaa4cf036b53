/*
 * Lenient number parsing and formatting. Parsing returns the caller's default for null or
 * unparseable text. Formatting drops trailing zeros.
 */
package com.velverio.iqdii.socket;

import com.velverio.iqdii.constant.TraderHelpUtil;

import java.text.DecimalFormat;

/**
 * 数字转换工具
 */
public class NumberUtil {

    /**
     * 文本转double, 不能转换时返回默认值
     */
    public static double getDouble(String text, double defaultValue) {
        try {
            // Spaces around the number are trimmed first, so " 3.5 " gives 3.5. A null text throws
            // inside the try, so both null and "abc" return defaultValue.
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** 文本按进制转int, 不能转换时返回默认值 */
    public static int getInt(String text, int defaultValue, int radix) {
        try {
            // Example: getInt("ff", 0, 16) gives 255, and getInt("ff", 0, 10) gives 0.
            return Integer.parseInt(text.trim(), radix);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String decimalFormat(double value, int digits) {
        return TraderHelpUtil.decimalFormat(value, digits);
    }

    /** 数量成文, grouping 时千位分隔; language 不改变写法 */
    public static String volumeFormat(double value, int language, boolean grouping) {
        // At most two decimals, rounded half-even, with the default locale's symbols. For
        // 1234567.891 this gives "1,234,567.89" with grouping and "1234567.89" without. 2.0 gives
        // "2".
        return new DecimalFormat(grouping ? "#,##0.##" : "0.##").format(value);
    }

    public static String volumeFormat(String value, int language, boolean grouping) {
        // Unparseable text counts as 0, so it formats as "0".
        return volumeFormat(getDouble(value, 0), language, grouping);
    }
}
