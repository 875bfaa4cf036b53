/*
 * Shows the forgot-password screen and routes its three buttons. Back finishes the screen, next
 * step opens MailboxFoundPasswordActivity on top of it, and enter opens MainTabActivity and
 * finishes it. onCreate must set the layout before init, because findViews looks the views up by
 * id in that layout.
 */
package com.velverio.iqdii.comm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.login.MailboxFoundPasswordActivity;

public class JYBForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEditTextEmail;
	private Button mButtonBack;
	private Button mButtonNextSetup;
	private Button mButtonEnterIntoJYB;
	
	private RelativeLayout mForgetPasswordTopBarBg;
	
	/**
	 * Does not finish, so pressing back on the mailbox screen returns here.
	 */
	private void doNextSetup() {
		startActivity(new Intent(this, MailboxFoundPasswordActivity.class));
	}
	
	private void findViews() {
		mForgetPasswordTopBarBg = (RelativeLayout) findViewById(R.id.rl_forget_password_topbar_bg);
		mButtonBack = (Button) findViewById(R.id.bt_back);
		mButtonNextSetup = (Button) findViewById(R.id.bt_next_setup);
		mEditTextEmail = (EditText) findViewById(R.id.et_email);
		mButtonEnterIntoJYB = (Button) findViewById(R.id.bt_enter_into_jyb);
	}
	
	private void init() {
		findViews();
		setListeners();
	}
	
	private void setListeners() {
		setOnClickListener(mButtonBack);
		setOnClickListener(mButtonNextSetup);
		setOnClickListener(mButtonEnterIntoJYB);
	}
	
	private void setOnClickListener(View v) {
		v.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_back) {
			finish();
		} else if (id == R.id.et_email) {

		} else if (id == R.id.bt_next_setup) {
			doNextSetup();
		} else if (id == R.id.bt_enter_into_jyb) {
			startActivity(new Intent(this, MainTabActivity.class));
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_comm_jyb_forget_password);
		init();
		// Called after init, so the top bar view has already been looked up. Before init it is
		// null.
		setLongClickShareView(mForgetPasswordTopBarBg);
	}

}
