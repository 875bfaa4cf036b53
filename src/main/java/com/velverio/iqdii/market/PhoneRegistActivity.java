/*
 * Lets a user finish registering with a phone number handed over by the previous screen. The user
 * enters a password and must tick the agreement box, then the registration request runs on an
 * AsyncTask behind a loading dialog. On success, registeredSuccessfullyLogin logs in on a plain
 * thread with the same phone number and password, stores the login in MarketUserManager's static
 * state, and fetches the service package to pick the market type before opening
 * PhoneBindSuccessActivity. The phoneNumber and pwd fields carry values from the UI thread to both
 * background steps, and results come back through onPostExecute or mHandler.
 */
package com.velverio.iqdii.market;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.Req3Login;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.login.bean.ReqUserRegist;
import com.velverio.iqdii.trade.DisclaimerToTrade;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.LoadingDialog;

public class PhoneRegistActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTvAccount;
	private EditText mEtPwd;
	private CheckBox mCbAgree;
	private Button mBtNext;
	private TextView mTextViewMZSM; //免责声明
	
	private Button mBtBack; //返回
	
	/**
	 * Filled by initData from the intent and by execRegist from the password box, then read on
	 * background threads, so both must be set before either request starts.
	 */
	String phoneNumber;
	String pwd;
	
	/**
	 * Created when the activity is instantiated on the main thread, so runnables the login thread
	 * posts here run on the UI thread.
	 */
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setViews must run before initData and setListeners, because both use the view fields it
		// fills.
		setContentView(R.layout.phone_regist_activity);
		setViews();
		initData();
		setListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_next:
			execRegist();
			break;
		case R.id.bt_back: //返回
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	private void initData() {
		// Assumes the intent carries extras with phone_number; with no extras getExtras returns
		// null and this line throws.
		Bundle extras = getIntent().getExtras();
		phoneNumber = extras.getString("phone_number");
		mTvAccount.setText(phoneNumber);
	}

	/***
	 * 设置控件监听
	 */
	private void setListeners() {
		mBtNext.setOnClickListener(this);
		mBtBack.setOnClickListener(this);
		// A static field is set here, so the value stays set for the rest of the process once this
		// page has opened.
		TraderHelpUtil.currBrokerPrefix = "new_jyb_";
		mTextViewMZSM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PhoneRegistActivity.this,DisclaimerToTrade.class);
				PhoneRegistActivity.this.startActivity(intent);
			}
		});
	}

	/***
	 * 控件实例化
	 */
	private void setViews() {
		mTvAccount = (TextView) findViewById(R.id.tv_account);
		mEtPwd = (EditText) findViewById(R.id.et_pwd);
		mCbAgree = (CheckBox) findViewById(R.id.cb_agree);
		mBtNext = (Button) findViewById(R.id.bt_next);
		mTextViewMZSM = (TextView) findViewById(R.id.tv_mzsm);
		mBtBack = (Button) findViewById(R.id.bt_back); //返回
	}

	/***
	 * 信息注册
	 */
	private void execRegist() {
		// Checks run in order: agreement, then empty password, then length, and each failure shows
		// a toast and stops before any request is sent.
		if (!mCbAgree.isChecked()) {
			Utils.showTostCenter(PhoneRegistActivity.this, "请先阅读并同意免责声明");
			return;
		}
		// Trimmed before checking, so "  abcd " becomes "abcd" with length 4 and is rejected as
		// too short, while 5 to 14 characters pass.
		pwd = mEtPwd.getText().toString().trim();
		if (pwd.equals("")) {
			Utils.showTostCenter(PhoneRegistActivity.this, "密码不能为空");
			return;
		} else if (pwd.length() < 5 || pwd.length() > 14) {
			Utils.showTostCenter(PhoneRegistActivity.this, "密码长度应在5~14字符之间");
			return;
		}
		
		final LoadingDialog dialog = new LoadingDialog(this);
		new AsyncTask<Void, Void, Msg>() {

			@Override
			protected Msg doInBackground(Void... params) {
				// Runs off the main thread. It reads the phoneNumber and pwd fields, so both must be set
				// before execute().
				return MarketUserManager.regist(new ReqUserRegist(phoneNumber, pwd, "mobile"), new ReqParams(getCommonParams()));
			}

			@Override
			protected void onPostExecute(Msg result) {
				dialog.dismiss();
				
				// A result of 1 goes on to the automatic login, -88 shows the server message as a
				// plain short toast, and any other value shows it as a centered toast.
				if (result.getResult() == 1) {
					registeredSuccessfullyLogin();
				} else if (result.getResult() == -88) {
					Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
				} else {
					Utils.showTostCenter(PhoneRegistActivity.this, result.getMsg());
				}
			}

			@Override
			protected void onPreExecute() {
				dialog.show();
			}
		}.execute();

	}
	
	/**
	 * 注册成功后直接登录
	 */
	final void registeredSuccessfullyLogin(){
		
		new Thread(){
			
			@Override
			public void run(){
				
				// Runs on the new thread and logs in with the phone number and password just
				// registered.
				Msg<Res3Login> login = MarketUserManager.loginBy3rd(new Req3Login("any", phoneNumber, pwd), new ReqParams(getCommonParams()));
				
				// Only results 0 and 1 count as success; anything else posts the failure toast to
				// the UI thread and returns before any login state is stored.
				if(!(login.getResult() == 0||login.getResult() == 1)){
					mHandler.post(new Runnable(){
						@Override
						public void run() {
							Utils.showTostCenter(PhoneRegistActivity.this, "登录失败");
						}
					});
					return;
				}
				
				// Clears and refills the static login info, and sets marketType to 1 as a default
				// that the price request below may change.
				MarketUserManager.loginInfo.init();
				MarketUserManager.loginInfo.setLoginInfo("loged", "txz", login.getT(), phoneNumber, pwd);
				MarketUserManager.marketType = 1;
				Msg<GGT> prices = MarketUserManager.getServerPrice(new ReqParams(getCommonParams()));

				// If the service package request fails, the toast is posted but the flow still
				// reaches the success page with marketType left at 1.
				if(prices.getResult() != 1){
					mHandler.post(new Runnable(){
						@Override
						public void run() {
							Utils.showTostCenter(PhoneRegistActivity.this, "获取服务包失败");
						}
					});
					
				} else {
					// 根据服务包类型设置行情市场类型
					String pt = prices.getT().getPt();
					// Maps pt to marketType: "0" gives 0, "2" gives 1, "1" gives 2, and any other
					// value keeps the default 1.
					if(pt.equals("0")){
						MarketUserManager.marketType = 0;
					}else if(pt.equals("2")){
						MarketUserManager.marketType = 1;
					}else if(pt.equals("1")){
						MarketUserManager.marketType = 2;
					}
				}
				
				// Posted to the UI thread because starting the next activity and finishing this
				// one must happen there.
				mHandler.post(new Runnable(){
					public void run() {
						
						Intent intent = new Intent(PhoneRegistActivity.this,PhoneBindSuccessActivity.class);
						PhoneRegistActivity.this.startActivity(intent);
						PhoneRegistActivity.this.finish();
					}
				});
				
			}
			
			
		}.start();
		
	}
}
