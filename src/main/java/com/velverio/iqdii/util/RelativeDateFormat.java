/*
 * Turns a past date into Chinese relative text by comparing it with the current time. Each unit is
 * cut down by integer division.
 */
package com.velverio.iqdii.util;

import java.util.Date;

/**
 * 相对于现在的时间: 刚刚, n分钟前, n小时前, 昨天, n天前, n个月前, n年前
 */
public class RelativeDateFormat {
    private static final long MINUTE = 60000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** date 为 null 时为空串 */
    public static String format(Date date) {
        if (date == null) {
            return "";
        }
        // A future date gives a negative delta, which falls into the first branch and returns
        // "刚刚".
        long delta = System.currentTimeMillis() - date.getTime();
        if (delta < MINUTE) {
            return "刚刚";
        } else if (delta < HOUR) {
            return delta / MINUTE + "分钟前";
        } else if (delta < DAY) {
            return delta / HOUR + "小时前";
        } else if (delta < 2 * DAY) {
            return "昨天";
        } else if (delta < 30 * DAY) {
            // Example: 5.5 days gives delta / DAY = 5, so "5天前". From 24 up to 48 hours gives "昨天"
            // instead.
            return delta / DAY + "天前";
        } else if (delta < 365 * DAY) {
            // Months count as 30 days, so 45 days gives "1个月前" and 364 days gives "12个月前".
            return delta / (30 * DAY) + "个月前";
        }
        // A year counts as 365 days, so 800 days gives "2年前".
        return delta / (365 * DAY) + "年前";
    }
}
