/*
 * Password recovery chooser screen. onCreate inflates the layout, finds the back button and two
 * recovery rows, attaches click handling, and then hides the mailbox row. Tapping a row opens the
 * matching recovery screen and closes this one; tapping back closes this screen with a slide-out
 * animation.
 */
package com.velverio.iqdii.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.BaseActivity;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private Button mButtonBack;

	private RelativeLayout mRelativeLayoutYXZH;
	private RelativeLayout mRelativeLayoutSJZH;

	private void findViews() {
		mButtonBack = (Button) findViewById(R.id.bt_back);
		mRelativeLayoutYXZH = (RelativeLayout) findViewById(R.id.youxiangzhaohui);
		mRelativeLayoutSJZH = (RelativeLayout) findViewById(R.id.shoujizhaohui);
	}

	private void initData() {
        /*屏蔽邮箱找回*/
		mRelativeLayoutYXZH.setVisibility(View.GONE);
	}

	private void setListener() {
		mButtonBack.setOnClickListener(this);
		mRelativeLayoutYXZH.setOnClickListener(this);
		mRelativeLayoutSJZH.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final int i = v.getId();
		if (i == R.id.bt_back) {
			finish();
			// Called after finish so the exit uses this animation pair instead of the default one.
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		} else if (i == R.id.youxiangzhaohui) {
			Intent intent = new Intent();
			intent.setClass(this, MailboxFoundPasswordActivity.class);
			startActivity(intent);
			AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
			// Finishing after startActivity removes the chooser from the back stack, so pressing
			// back on the recovery screen does not return here.
			finish();
		} else if (i == R.id.shoujizhaohui) {
			Intent intent = new Intent();
			intent.setClass(this, PhoneFoundPasswordActivity.class);
			startActivity(intent);
			AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_login_forgetpassword);
		// findViews must run first, because setListener and initData both dereference the fields
		// it fills.
		findViews();
		setListener();
		initData();
	}

}
