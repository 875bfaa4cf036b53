/*
 * Changes the trading password through the BaseSession chosen by TraderHelpUtil.serverIndex. The
 * change runs on a worker thread while a loading dialog shows, and the result goes back to the UI
 * thread. A success closes this screen, and any other result is shown in ErrDialog.
 */
package com.velverio.iqdii.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fennoto.psl.session.BaseSession;
import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.util.ErrDialog;

/**
 * 修改交易密码 (登录返回 "-28" 时必须修改): 经登录用的交易会话
 */
public class PwdActivity extends TradeBaseActivity {
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_pwd_activity);
        oldPasswordEdit = (EditText) findViewById(R.id.old_password_edit);
        newPasswordEdit = (EditText) findViewById(R.id.new_password_edit);
        findViewById(R.id.change_password_button).setOnClickListener(this);
    }

    /** 修改按钮: 在工作线程里修改, 成功后回到登录 */
    @Override
    public void onClick(View v) {
        // Both texts are read on the UI thread before the worker starts, and the lambda captures
        // the final copies.
        final String oldPassword = oldPasswordEdit.getText().toString();
        final String newPassword = newPasswordEdit.getText().toString();
        showLoadingDialog();
        new Thread(() -> {
            // The session call blocks, so it runs here and not on the UI thread.
            final String result = BaseSession.getInstance(TraderHelpUtil.serverIndex).changePassword(oldPassword, newPassword);
            // The dialog, the toast and finish touch views, so they run back on the UI thread.
            runOnUiThread(() -> {
                dismissLoadingDialog();
                // Only the exact string "1" counts as success. Any other value, including null, is
                // shown as the dialog message.
                if ("1".equals(result)) {
                    Toast.makeText(this, R.string.password_changed, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    ErrDialog.showMessage(this, result, 0);
                }
            });
        }).start();
    }
}
