/*
 * Shows the current user's head image: a built-in drawable or an image loaded from the stored icon
 * value.
 */
package com.velverio.iqdii.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;

/**
 * 我的头像: 显示当前头像(内置头像或头像地址)
 */
public class HeadIconActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_headicon);
		findViewById(R.id.bt_back).setOnClickListener(this);
		ImageView head = (ImageView) findViewById(R.id.iv_head);
		String icon = mSharePreferenceUtil.getCurrentUserIcon();
		// A value starting with "i" is a built-in head drawn by getHeadIconDrawable. Anything
		// else, including null and the empty default from preferences, goes to imageLoader as an
		// address.
		if (icon == null || !icon.startsWith("i")) {
			imageLoader.displayImage(icon, head, options);
		} else {
			head.setImageDrawable(getHeadIconDrawable());
		}
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
	}
}
