package com.velverio.iqdii.comm;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;

/**
 * Registration screen with email and password fields, a back button, a next-step button and an
 * enter button.
 */
public class JYBPassPortRegistActivity extends BaseActivity implements View.OnClickListener {

    private Button mButtonBack;
    private EditText mEditTextEmail;
    private EditText mEditTextPassword;
    private Button mButtonNextSetup;
    private Button mButtonEnterIntoJYB;
    private RelativeLayout mRegistTopBar;

    private void doNextSetup() {
        String email = mEditTextEmail.getText().toString();
        String password = mEditTextPassword.getText().toString();

    }

    private void enterIntoJYB() {

    }

    private void findViews() {
        mRegistTopBar = (RelativeLayout) findViewById(R.id.rl_regist_topbarbg);
        mButtonBack = (Button) findViewById(R.id.bt_back);
        mEditTextEmail = (EditText) findViewById(R.id.et_email);
        mEditTextPassword = (EditText) findViewById(R.id.et_password);
        mButtonNextSetup = (Button) findViewById(R.id.bt_next_setup);
        mButtonEnterIntoJYB = (Button) findViewById(R.id.bt_enter_into_jyb);
    }

    /**
     * findViews must come first, because setListeners dereferences the buttons it binds.
     */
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
                enterIntoJYB();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_comm_jyb_passport_regist);
        init();
        // Runs after init, since mRegistTopBar is assigned in findViews and would otherwise be
        // null.
        setLongClickShareView(mRegistTopBar);
    }

}
