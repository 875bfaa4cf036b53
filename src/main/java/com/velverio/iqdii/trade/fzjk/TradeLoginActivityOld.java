/*
 * Old trade login through a QQ or Weibo account. Each button hands a login listener mHandler,
 * mDataManager and type 100. The listener can call showDialog while the login runs, then post to
 * mHandler. The handler closes the dialog and shows a toast only for a failure, so after a success
 * the user stays on this screen. onCreate must run before any click, because it creates the dialog
 * and both SDK handles.
 */
package com.velverio.iqdii.trade.fzjk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sina.weibo.sdk.a.a.a;
import com.sina.weibo.sdk.a.b;
import com.tencent.tauth.Tencent;
import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.WeiboAuthDialogListener;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.QQAuthDialogListener;
import com.velverio.iqdii.util.ToastUtils;

/**
 * 交易登录(旧): 以 QQ 或微博账号登录(登录监听的 type 100), 登录后留在本界面
 */
public class TradeLoginActivityOld extends BaseActivity implements View.OnClickListener {
    private Dialog mDialogLoading;
    private Tencent mTencent;
    private a mSsoHandler;

    /** 0 为登录成功; 1 为失败, 说明在 "msg" */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Closed for every result, including success.
            mDialogLoading.dismiss();
            // Only what 1 shows the listener's "msg" text. Other values, such as 0, only close the
            // dialog.
            if (msg.what == 1) {
                ToastUtils.show(TradeLoginActivityOld.this, msg.getData().getString("msg"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_trade_login_old);
        mDialogLoading = new Dialog(this, R.style.MyDialog);
        mDialogLoading.setContentView(R.layout.ly_comm_dialog_loading);
        // Built with the QQ app id resource and the application context rather than the activity.
        mTencent = Tencent.createInstance(getString(R.string.login_qq_app_id), getApplicationContext());
        mSsoHandler = new a(this, new b(this, getString(R.string.weibo_appid), "http://www.sina.com", "email"));
        findViewById(R.id.bt_bind_qq).setOnClickListener(this);
        findViewById(R.id.bt_bind_sina).setOnClickListener(this);
    }

    /** 登录请求期间的加载框, 由登录监听调用 */
    public void showDialog() {
        mDialogLoading.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_bind_qq) {
            // 100 is the login type, while AcoutAndSafeActivity passes 1 to bind accounts.
            mTencent.login(this, "all", new QQAuthDialogListener(this, mHandler, mDataManager, 100));
        } else if (v.getId() == R.id.bt_bind_sina) {
            // Also passes the stored needShareWB flag, which is false until it is set.
            mSsoHandler.a(new WeiboAuthDialogListener(this, mHandler, mDataManager, 100, mSharePreferenceUtil.needShareWB()));
        }
    }
}
