/*
 * Shows the stored nickname under a back button that closes the screen. The text is empty when no
 * nickname has been saved.
 */
package com.velverio.iqdii.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;

/**
 * 我的昵称: 显示当前昵称
 */
public class NickActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_nick);
		findViewById(R.id.bt_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_nick_name)).setText(mSharePreferenceUtil.getCurrentUserNickName());
	}

	@Override
	public void onClick(View v) {
		finish();
		// Slides the screen out to the right instead of using the default exit animation.
		overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
	}
}
