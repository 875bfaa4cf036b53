/*
 * Lets a signed-in user bind a phone number: the request button asks the server to send a code for
 * the number typed, and the next button submits that code. Both calls go through mDataManager in
 * an AsyncTask, using the stored user id and phone from mSharePreferenceUtil plus the typed
 * fields. Requesting a code also disables its button and starts a 60-second countdown on it, which
 * re-enables the button when it ends.
 */
package com.velverio.iqdii.market;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.SuccessActivity;
import com.velverio.iqdii.datamanager.bean.ReqBindPhoneNumber;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ReqValidPhoneNumber;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class Market10AuthActivity extends BaseActivity implements
		View.OnClickListener {
	private Button mBtBack;
	private Button mBtNext;
	private RelativeLayout mAuthTopBarBg;
	EditText mEtPhone;//绑定的手机号
	EditText mEtAuth;//验证码
	private TextView mTvInfo;//验证信息
	Button mBtReqAuth;//获取验证码
	Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_market_market_10_auth);
		setViews();
		setListeners();
	
		setLongClickShareView(mAuthTopBarBg);
	}

	//初始化
	private void initData() {
		
	}

	//获取验证码
	private void getAuthCode() {
		// onPreExecute runs on the UI thread before the request, so the button is disabled and the
		// countdown started even if the request later fails.
		new AsyncTask<Void, Void, Msg>() {

			@Override
			protected void onPreExecute() {
				mBtReqAuth.setEnabled(false);
				startTimer();
			};

			@Override
			protected Msg doInBackground(Void... params) {
				return mDataManager.bindPhoneNumber(new ReqBindPhoneNumber(
						mSharePreferenceUtil.getCurrentUserID(),
						mSharePreferenceUtil.getPhone(), mEtPhone.getText()
								.toString()), new ReqParams(getCommonParams()));
			}

			@Override
			protected void onPostExecute(Msg result) {
				super.onPostExecute(result);
				// A result of 1 counts as sent and shows nothing; any other code shows the
				// server's message, while the countdown keeps running either way.
				if (result.getResult() != 1) {
					ToastUtils.show(Market10AuthActivity.this, result.getMsg());
				}
			};

		}.execute();
	}

	//发送验证码
	private void sendAuthCode() {
		// Submits the typed code together with the user id, stored phone and entered number; only
		// a valid code opens the success screen.
		new AsyncTask<Void, Void, Msg>() {

			@Override
			protected void onPreExecute() {
			};

			@Override
			protected Msg doInBackground(Void... params) {
				return mDataManager.validPhoneNumber(new ReqValidPhoneNumber(
						mSharePreferenceUtil.getCurrentUserID(),
						mSharePreferenceUtil.getPhone(), mEtPhone.getText()
								.toString(), mEtAuth.getText().toString()),
						new ReqParams(getCommonParams()));
			}

			@Override
			protected void onPostExecute(Msg result) {
				if (result.getResult() == 1) {
					startActivity(new Intent(Market10AuthActivity.this, SuccessActivity.class));
				} else {
					ToastUtils.show(Market10AuthActivity.this, result.getMsg());
				}
			};

		}.execute();
	}

	private void setViews(){
		mAuthTopBarBg = (RelativeLayout) findViewById(R.id.rl_auth_topbar_bg);
		
		mEtPhone = (EditText) findViewById(R.id.et_market_10_phone);
		mEtAuth = (EditText) findViewById(R.id.et_market_10_auth);
		mTvInfo = (TextView) findViewById(R.id.tv_market_10_info);
		mBtReqAuth = (Button) findViewById(R.id.bt_market_10_req_auth);
		mBtNext = (Button) findViewById(R.id.bt_market_10_next);
		mBtBack = (Button) findViewById(R.id.bt_back);
		
		// The info text starts INVISIBLE rather than GONE, so it keeps its space in the layout.
		mTvInfo.setVisibility(View.INVISIBLE);
	}
	private void setListeners(){
		mBtReqAuth.setOnClickListener(this);
		mBtNext.setOnClickListener(this);
		mBtBack.setOnClickListener(this);
	}
	
	//定时器
	final void startTimer() {
		// Ticks every 1000 ms starting at once. TimerTask runs on the timer thread, so UI changes
		// are posted through mHandler to the main thread. The last tick ends the timer's thread.
		Timer timer = new Timer();
		// 第一个参数：TimerTask对象
		// 第二个参数：多少毫秒后启动
		// 第三个参数：每隔几毫秒执行一次
		timer.schedule(new TimerTask() {
			// Held by the TimerTask and changed only inside runnables on the main thread, so each
			// tick reads the value the previous tick left.
			int count = 60;

			@Override
			public void run() {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// The first tick shows 60 and the tick at about 59 s shows 1. Then count
						// reaches 0, the button is re-enabled and restyled, and the timer is
						// cancelled.
						mBtReqAuth.setText("重发验证码(" + count + ")");
						mBtReqAuth.setBackgroundResource(R.drawable.comm_gray_button_bg);
						mBtReqAuth.setTextColor(0xff474747);
						count--;
						if (count == 0) {
							mBtReqAuth.setEnabled(true);
							mBtReqAuth.setText(R.string.market_10_input_auth);
							mBtReqAuth
									.setBackgroundResource(R.drawable.selector_trade_login);
							mBtReqAuth.setTextColor(0xffffffff);
							timer.cancel();
						}
					}
				});
			}
		}, 0, 1000);
	}

	
	@Override
	public void onClick(View v) {
		// A tap on the request button starts a new AsyncTask and timer; since the button stays
		// disabled until the countdown ends, a second request waits about 60 s.
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
			break;
		case R.id.bt_market_10_next:
			// Next submits whatever is in the two fields with no local check; the server's reply
			// decides between the success screen and a toast.
			sendAuthCode();
			break;
		case R.id.bt_market_10_req_auth:
			getAuthCode();
			break;
		}
	}
}
