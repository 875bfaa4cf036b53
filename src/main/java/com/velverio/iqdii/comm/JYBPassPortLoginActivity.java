/*
 * Logs in with a passport account and password. onCreate sets the layout, creates the preference
 * helper, binds the views and listeners, and then enables long-click sharing on the top bar. On
 * the login button, login reads the two fields, calls MarketUserManager.loginBy3rd on a new
 * thread, and posts either a centered toast or the move to MainTabActivity back to the main thread
 * through mHandler. The forgot-password and register buttons open their own screens, and Back
 * finishes this one.
 */
package com.velverio.iqdii.comm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.datamanager.bean.Req3Login;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;

public class JYBPassPortLoginActivity extends BaseActivity implements View.OnClickListener {

    private SharePreferenceUtil mSharePreferenceUtil;
    private Button mButtonBack;
    private Button mButtonForgetPassword;
    private EditText mEditTextPassport;
    private EditText mEditTextPassword;
    private Button mButtonRegister;
    private Button mButtonLogin;
    private CheckBox mCheckBoxRemenberPassport;
    private CheckBox mCheckBoxShowPassword;
    private RelativeLayout mLoginTopbar;
    /**
     * Created with the activity on the main thread, so every Runnable posted to it from the login
     * thread runs on the UI thread.
     */
    private Handler mHandler = new Handler();

    private void findViews() {
        mLoginTopbar = (RelativeLayout) findViewById(R.id.rl_login_bg);
        mButtonBack = (Button) findViewById(R.id.bt_back);
        mButtonForgetPassword = (Button) findViewById(R.id.bt_forget_password);
        mEditTextPassport = (EditText) findViewById(R.id.et_passport);
        mEditTextPassword = (EditText) findViewById(R.id.et_password);

        mButtonRegister = (Button) findViewById(R.id.bt_register);
        mButtonLogin = (Button) findViewById(R.id.bt_login);
        mCheckBoxRemenberPassport = (CheckBox) findViewById(R.id.cb_remenber_passport);
        mCheckBoxShowPassword = (CheckBox) findViewById(R.id.cb_showpassword);
    }

    private void init() {
        initSharePreferenceUtil();
        findViews();
        setListeners();
    }

    private void initSharePreferenceUtil() {
        mSharePreferenceUtil = new SharePreferenceUtil(this);
    }

    /**
     * 以通行证账号与密码登录(如注册后的登录), 成功后进入主界面, 失败时提示服务器的说明
     */
    private void login() {
        // Only the account is trimmed; the password is sent exactly as typed.
        final String account = mEditTextPassport.getText().toString().trim();
        final String password = mEditTextPassword.getText().toString();
        new Thread() {
            @Override
            public void run() {
                final Msg<Res3Login> login = MarketUserManager.loginBy3rd(new Req3Login("any", account, password),
                        new ReqParams(getCommonParams()));
                // Results 0 and 1 both count as success. Any other result, for example 2, shows
                // the server message and stops, and the login info is left unchanged.
                if (!(login.getResult() == 0 || login.getResult() == 1)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showTostCenter(JYBPassPortLoginActivity.this, login.getMsg());
                        }
                    });
                    return;
                }
                // Cleared first so no earlier login data remains, then filled with the "loged"
                // state, the "txz" type, the response body and the typed credentials.
                MarketUserManager.loginInfo.init();
                MarketUserManager.loginInfo.setLoginInfo("loged", "txz", login.getT(), account, password);
                // Starting MainTabActivity and finishing must happen on the UI thread, so both are
                // posted rather than called from the worker.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(JYBPassPortLoginActivity.this, MainTabActivity.class));
                        finish();
                    }
                });
            }
        }.start();
    }

    private void setListeners() {
        mButtonBack.setOnClickListener(this);
        mButtonForgetPassword.setOnClickListener(this);
        mEditTextPassport.setOnClickListener(this);
        mEditTextPassword.setOnClickListener(this);
        mButtonRegister.setOnClickListener(this);
        mButtonLogin.setOnClickListener(this);
        mCheckBoxRemenberPassport.setOnClickListener(this);
        mCheckBoxShowPassword.setOnClickListener(this);
    }

    private void setOnClickListener(View v) {
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent i;
        int id = v.getId();
        if (id == R.id.bt_back) {
                finish();
        } else if (id == R.id.bt_forget_password) {
                i = new Intent();
                i.setClass(this, JYBForgetPasswordActivity.class);
                startActivity(i);
        } else if (id == R.id.bt_register) {
                i = new Intent();
                i.setClass(this, JYBPassPortRegistActivity.class);
                startActivity(i);
        } else if (id == R.id.bt_login) {
                login();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_comm_jyb_login);
        init();
        // Runs after init, because mLoginTopbar is only assigned in findViews.
        setLongClickShareView(mLoginTopbar);
    }
}
