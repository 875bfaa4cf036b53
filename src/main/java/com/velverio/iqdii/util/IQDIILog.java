/*
 * Thin wrappers around android.util.Log at info, debug and error level.
 */
package com.velverio.iqdii.util;

import android.util.Log;

/**
 * 日志
 */
public class IQDIILog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
