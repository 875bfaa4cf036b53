/*
 * Mailbox recovery screen whose only handled view is the back button. onCreate inflates the
 * layout, finds the button and registers this activity as its listener.
 */
package com.velverio.iqdii.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;

public class MailboxFoundPasswordActivity extends BaseActivity implements View.OnClickListener {
	private Button mButtonBack;


	private void findViews() {
		mButtonBack = (Button) findViewById(R.id.bt_back);
	}

	private void setListener() {
		mButtonBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final int i = v.getId();
		if (i == R.id.bt_back) {
			finish();
			// Applies the same exit animation pair that the chooser screen uses for its back
			// button.
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_login_mailboxfoundpassword);
		// Must come before setListener, or mButtonBack would still be null when the listener is
		// attached.
		findViews();
		setListener();
	}

}
