/*
 * Registers an email account and then logs straight in with it. onCreate sets the layout, binds
 * three buttons and enables long-click sharing on the top bar. doNextSetup calls
 * MarketUserManager.regist and then loginBy3rd on one background thread, stores the login info on
 * success, and posts the outcome to the main thread through mHandler. That outcome is either
 * entering MainTabActivity or a centered toast with the relevant server message. The enter button
 * goes to the main screen directly, without registering.
 */
package com.velverio.iqdii.comm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.datamanager.bean.Req3Login;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.login.bean.ReqUserRegist;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;

public class JYBPassPortRegistActivity extends BaseActivity implements View.OnClickListener {

    private Button mButtonBack;
    private EditText mEditTextEmail;
    private EditText mEditTextPassword;
    private Button mButtonNextSetup;
    private Button mButtonEnterIntoJYB;
    private RelativeLayout mRegistTopBar;
    private Handler mHandler = new Handler();

    /**
     * 注册邮箱账号, 成功后以该账号登录并进入主界面, 失败时提示服务器的说明
     */
    private void doNextSetup() {
        final String email = mEditTextEmail.getText().toString();
        final String password = mEditTextPassword.getText().toString();
        new Thread() {
            @Override
            public void run() {
                Msg<?> msg = MarketUserManager.regist(new ReqUserRegist(email, password, "email"), new ReqParams(getCommonParams()));
                // Login is tried only when registration returns 1; for any other result login
                // stays null.
                Msg<Res3Login> login = msg.getResult() != 1 ? null
                        : MarketUserManager.loginBy3rd(new Req3Login("any", email, password), new ReqParams(getCommonParams()));
                // Example: registration 1 and login 0 or 1 gives true. Registration 1 with login
                // 3, or registration 2 (login null), gives false.
                final boolean loged = login != null && (login.getResult() == 0 || login.getResult() == 1);
                // If no login was tried, the toast shows the registration message. Otherwise it
                // shows the login message, even when the registration itself succeeded.
                final String text = login == null ? msg.getMsg() : login.getMsg();
                if (loged) {
                    // Stored on the worker thread before the post, so MainTabActivity starts with
                    // the new account already set.
                    MarketUserManager.loginInfo.init();
                    MarketUserManager.loginInfo.setLoginInfo("loged", "txz", login.getT(), email, password);
                }
                // Both outcomes touch the UI, so they are posted to the main-thread handler
                // instead of running here.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loged) {
                            enterIntoJYB();
                        } else {
                            Utils.showTostCenter(JYBPassPortRegistActivity.this, text);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 进入主界面
     */
    private void enterIntoJYB() {
        // Finishing removes this screen from the back stack once the main screen opens.
        startActivity(new Intent(this, MainTabActivity.class));
        finish();
    }

    private void findViews() {
        mRegistTopBar = (RelativeLayout) findViewById(R.id.rl_regist_topbarbg);
        mButtonBack = (Button) findViewById(R.id.bt_back);
        mEditTextEmail = (EditText) findViewById(R.id.et_email);
        mEditTextPassword = (EditText) findViewById(R.id.et_password);
        mButtonNextSetup = (Button) findViewById(R.id.bt_next_setup);
        mButtonEnterIntoJYB = (Button) findViewById(R.id.bt_enter_into_jyb);
    }

    private void init() {
        findViews();
        setListeners();
    }

    private void setListeners() {
        mButtonBack.setOnClickListener(this);
        mButtonNextSetup.setOnClickListener(this);
        mButtonEnterIntoJYB.setOnClickListener(this);
    }

    private void setOnClickListener(View v) {
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_back) {
                finish();
        } else if (id == R.id.bt_next_setup) {
                doNextSetup();
        } else if (id == R.id.bt_enter_into_jyb) {
                // Opens the main screen without registering or logging in.
                enterIntoJYB();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_comm_jyb_passport_regist);
        init();
        setLongClickShareView(mRegistTopBar);
    }

}
