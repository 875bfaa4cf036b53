/*
 * Shows error text to the user. The boolean overload drops blank text, maps an all-digit message
 * to catalog text, and passes a Toast duration to the int overload. The int overload splits off an
 * optional "code:" prefix and shows either a centered toast or, for three listed codes, a modal
 * dialog whose button logs out. At most one such dialog is kept in a static field.
 */
package com.fennoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.widget.Toast;

import com.fennoto.psl.c.ErrorCatalog;

/**
 * 消息助手类
 *
 */
public final class MessageHelper {
    private static AlertDialog errorDialog;

    /**
     * 显示默认时长消息信息
     *
     * @param activity
     *            活动Activity
     * @param error
     *            错误信息
     */
    public static void showMessage(Activity activity, String error) {
        showMessage(activity, error, true);
    }

    /**
     * 显示消息 Toast(Toast.LENGTH_SHORT)短暂显示<br>
     * Toast(Toast.LENGTH_LONG)持续显示
     *
     * @param activity
     *            活动Activity
     * @param error
     *            错误信息
     * @param duration
     *            Toast.LENGTH_SHORT/Toast.LENGTH_LONG
     */
    public static void showMessage(Activity activity, String error, int duration) {
        // 错误信息格式为"错误码:信息"，取冒号后面的部分显示
        String errorStr = "";
        if (error != null) {
            // Only the first colon splits the text: "X:a:b" yields code "X" and message "a:b".
            // Text without a colon keeps an empty code and always becomes a toast.
            int index = error.indexOf(":");
            if (index >= 0) {
                errorStr = error.substring(0, index);
                error = error.substring(index + 1);
            }
        } else {
            error = "未知错误";
        }
        if ("SEE505".equals(errorStr) || "SEE506".equals(errorStr) || "SEE520".equals(errorStr)) {
            // The previous dialog is dismissed first, so repeated errors leave only the newest one
            // on screen.
            if (errorDialog != null) {
                errorDialog.dismiss();
                errorDialog = null;
            }
            errorDialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.title_message)
                    .setMessage(error)
                    .setPositiveButton("确定",
                            new LogoutClickListener(activity))
                    .setOnKeyListener(new BackKeyListener()).show();
            return;
        }

        Toast toast = Toast.makeText(activity, error, duration);
        // 弹出框居中显示
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示消息
     *
     * @param activity
     *            活动Activity
     * @param error
     *            错误信息
     * @param isShort
     *            是否短暂显示
     */
    public static void showMessage(Activity activity, String error,
                                   boolean isShort) {
        if (error == null || "".equals(error.trim())) {
            return;
        }
        try {
            // 假如是错误信息索引,则转换错误信息
            Integer.parseInt(error);
            error = ErrorCatalog.getInstance().getErrorText(error);
        } catch (Exception e) {
            // 不处理
        }
        showMessage(activity, error, isShort ? Toast.LENGTH_SHORT
                : Toast.LENGTH_LONG);
    }
}
