package com.velverio.iqdii.socket;

/**
 * 数字转换工具
 */
public class NumberUtil {

    /**
     * 文本转double, 不能转换时返回默认值
     */
    public static double getDouble(String text, double defaultValue) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
