/*
 * Shows the phone password-recovery layout with only its back button wired up, so any click closes
 * the screen.
 */
package com.velverio.iqdii.login;

import android.os.Bundle;
import android.view.View;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;

/**
 * 用手机找回密码
 */
public class PhoneFoundPasswordActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_login_phonefoundpassword);
		findViewById(R.id.bt_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
		// Called right after finish so the screen leaves with the push_right_out animation instead
		// of the default one.
		overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
	}
}
