package com.velverio.iqdii.comm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.util.SharePreferenceUtil;

/**
 * Passport login screen. Back closes it, and two buttons open the forgot-password and registration
 * screens.
 */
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

    /**
     * Preferences are created first, and views are bound before setListeners, which dereferences
     * every view.
     */
    private void init() {
        initSharePreferenceUtil();
        findViews();
        setListeners();
    }

    private void initSharePreferenceUtil() {
        mSharePreferenceUtil = new SharePreferenceUtil(this);
    }

    private void login() {

    }

    private void setListeners() {
        mButtonBack.setOnClickListener(this);
        mButtonForgetPassword.setOnClickListener(this);
        // The edit texts and checkboxes also route to onClick, which has no branch for their ids,
        // so their clicks have no effect here.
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
        // Must run after init, because mLoginTopbar is only assigned in findViews and would be
        // null earlier.
        setLongClickShareView(mLoginTopbar);
    }
}
