/*
 * Confirmation screen after binding a phone number with two buttons that both close the activity.
 * The back button also plays a slide-out-right animation, while the next button just finishes.
 * onCreate sets the layout before findViews so the buttons exist before setListener wires them.
 */
package com.velverio.iqdii.market;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;

/**
 * @todo 手机绑定页面
 */
public class PhoneBindSuccessActivity extends BaseActivity implements OnClickListener {
	

	
	private Button  mButtonBack;
	private Button  mButtonNext;
	
	private void findViews(){
		mButtonBack = (Button)findViewById(R.id.bt_create_password_ok_back);
		mButtonNext = (Button)findViewById(R.id.bt_createpassword_next);
	}
	/**
	 * @wiki  添加监听
	 */
	private void setListener(){
		mButtonBack.setOnClickListener(this);
		mButtonNext.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_create_password_ok_back:
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
			break;
		case R.id.bt_createpassword_next:
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_phone_bundle_successful);
		findViews();
		setListener();
		
	};

}
