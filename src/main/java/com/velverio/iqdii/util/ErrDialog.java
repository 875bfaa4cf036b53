/*
 * Static helpers that show a one-button AlertDialog: a given message, or the text that
 * ErrorCatalog maps to an error code.
 */
package com.velverio.iqdii.util;

import android.app.AlertDialog;
import android.content.Context;

import com.fennoto.psl.c.ErrorCatalog;
import com.velverio.iqdii.R;

/**
 * 错误提示框
 */
public class ErrDialog {

    /** 显示信息; titleId 为 0 时标题为"提示" */
    public static void showMessage(Context context, String message, int titleId) {
        // titleId 0 picks R.string.title_message. The button has no listener, so pressing it just
        // closes the dialog.
        new AlertDialog.Builder(context).setTitle(titleId == 0 ? R.string.title_message : titleId)
                .setMessage(message).setPositiveButton(R.string.confirm, null).show();
    }

    /** 显示错误码对应的文字 */
    public static void errAlert(Context context, String code, boolean cancelable) {
        // The message is the ErrorCatalog text for code. cancelable decides whether the back key
        // can close the dialog.
        new AlertDialog.Builder(context).setTitle(R.string.title_message)
                .setMessage(ErrorCatalog.getInstance().getErrorText(code))
                .setCancelable(cancelable).setPositiveButton(R.string.confirm, null).show();
    }
}
