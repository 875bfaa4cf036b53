/*
 * Shows a short-duration toast with the given text on the given context; one stateless static
 * helper.
 */
package com.velverio.iqdii.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
