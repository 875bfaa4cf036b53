/*
 * Dialog button handler that signs the user out. It starts the session logout on a background
 * thread, returns to the main tab screen, closes the current activity, and resets the shared login
 * flags and connection fields.
 */
package com.fennoto;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * 登出处理类
 *
 */
final class LogoutClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    LogoutClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new Thread(new LogoutTask(this)).start();
        Intent intent = new Intent();
        intent.setClass(activity, MainTabActivity.class);
        // Reuses an existing main tab activity by bringing it forward instead of stacking a new
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
        activity.finish();
        // 设置登陆状态
        TraderHelpUtil.tradeLoginState = -1;
        TraderHelpUtil.isLogout = true;

        TradeState.token = null;
        TradeState.userId = null;
        TradeState.serverAddress = null;
        TradeState.sessionId = null;
    }
}
