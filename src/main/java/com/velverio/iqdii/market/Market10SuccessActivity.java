/*
 * Shows a confirmation screen whose info text gets a styled prefix and whose two buttons both
 * close it. onCreate inflates the layout, then calls setViews, setListeners and initData in that
 * order: the later two use the fields that setViews fills, which are still null before it runs.
 */
package com.velverio.iqdii.market;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;

public class Market10SuccessActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView mTvInfo;
	private Button mBtBack, mBtConfirm;
	
	public void initData() {
		// The span covers indices 0 to 10, and INCLUSIVE_EXCLUSIVE means text inserted at index 0
		// would take this style while text inserted at index 10 would not.
		SpannableStringBuilder style=new SpannableStringBuilder("免费港股十档实时行情（有效期7天）");
		// Highlight the first ten characters without an underline
		style.setSpan(new ClickableSpan(){
			@Override
			public void onClick(View widget) {
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
				ds.setColor(0xff3d76b8);
				ds.linkColor=0xff3d76b8;
				// TextPaint sizes are in pixels, so this size does not scale with screen density.
				ds.setTextSize(34);
			}
		}, 0, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		mTvInfo.setText(style);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both buttons close the screen with the same exit animation.
		if(id == R.id.bt_back) {
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		}else if(id == R.id.bt_market_10_success_confirm) {
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_market_10_success);
		setViews();
		setListeners();
		initData();
	}

	public void setListeners() {
		mBtBack.setOnClickListener(this);
		mBtConfirm.setOnClickListener(this);
	}

	public void setViews() {
		mTvInfo = (TextView) findViewById(R.id.tv_market_10_success_info);
		mBtBack = (Button) findViewById(R.id.bt_back);
		mBtConfirm = (Button) findViewById(R.id.bt_market_10_success_confirm);
	}
}
