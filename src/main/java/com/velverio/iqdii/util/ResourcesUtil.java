/*
 * Reads a string resource through the context's Resources.
 */
package com.velverio.iqdii.util;

import android.content.Context;

/**
 * 资源工具
 */
public class ResourcesUtil {

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
