/*
 * Lets the signed-in user bind a QQ, Weibo or Facebook account. Each button hands a login listener
 * the shared mHandler, this activity's mDataManager and type 1. The listener can call
 * showDialogLoading while the bind runs, then post a message to mHandler. The handler hides the
 * dialog and shows a toast with the outcome. onCreate creates mDialogLoading, mTencent and
 * mSsoHandler, so clicks and handler messages need it to have run first.
 */
package com.velverio.iqdii.me;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.facebook.Session;
import com.sina.weibo.sdk.a.a.a;
import com.sina.weibo.sdk.a.b;
import com.tencent.tauth.Tencent;
import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.WeiboAuthDialogListener;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.FacebookAuthDialogListener;
import com.velverio.iqdii.comm.QQAuthDialogListener;
import com.velverio.iqdii.util.ToastUtils;

/**
 * 账号与安全: 绑定 QQ、微博、Facebook 账号(登录监听的 type 1), 提示绑定的结果
 */
public class AcoutAndSafeActivity extends BaseActivity implements View.OnClickListener {
    private Dialog mDialogLoading;
    private Tencent mTencent;
    private a mSsoHandler;

    /** 2 为绑定成功; 1, 3 为失败, 说明在 "msg" */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed before the toast, so it closes whatever the outcome.
            mDialogLoading.dismiss();
            // what 2 shows the fixed success string. Any other value shows the "msg" string from
            // the message data, which is null when the listener put no such key.
            ToastUtils.show(AcoutAndSafeActivity.this,
                    msg.what == 2 ? getString(R.string.bind_success) : msg.getData().getString("msg"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_me_acout_and_safe);
        mDialogLoading = new Dialog(this, R.style.MyDialog);
        mDialogLoading.setContentView(R.layout.ly_comm_dialog_loading);
        // Built with the QQ app id resource and the application context rather than the activity.
        mTencent = Tencent.createInstance(getString(R.string.login_qq_app_id), getApplicationContext());
        mSsoHandler = new a(this, new b(this, getString(R.string.weibo_appid), "http://www.sina.com", "email"));
        findViewById(R.id.bt_bind_qq).setOnClickListener(this);
        findViewById(R.id.bt_bind_sina).setOnClickListener(this);
        findViewById(R.id.bt_bind_facebook).setOnClickListener(this);
    }

    /** 绑定请求期间的加载框, 由登录监听调用 */
    public void showDialogLoading() {
        mDialogLoading.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_bind_qq) {
            // Type 1 marks a bind. TradeLoginActivityOld passes 100 to the same listeners for its
            // login.
            mTencent.login(this, "all", new QQAuthDialogListener(this, mHandler, mDataManager, 1));
        } else if (id == R.id.bt_bind_sina) {
            // The Weibo listener also gets the stored needShareWB flag, which is false until it is
            // set.
            mSsoHandler.a(new WeiboAuthDialogListener(this, mHandler, mDataManager, 1, mSharePreferenceUtil.needShareWB()));
        } else if (id == R.id.bt_bind_facebook) {
            // true lets the Facebook session show its login UI when no session is open yet.
            Session.openActiveSession(this, true, new FacebookAuthDialogListener(this, mHandler, mDataManager, 1));
        }
    }
}
