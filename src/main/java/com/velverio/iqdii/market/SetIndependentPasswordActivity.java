/*
 * Lets a user set a password for a phone number received in the intent, together with an xmlFlag
 * that decides what happens after success. The password is checked on the UI thread and then sent
 * with the action setpwd through UserManager on an AsyncTask behind a loading dialog. On success
 * the inherited loginInfo is marked as having a password and a verified phone. xmlFlag then picks
 * one of three exits: close the page, open PhoneBindSuccessActivity, or log in automatically on a
 * separate thread the same way as after registration. The password and phoneNumber fields carry
 * values to the background work, and mHandler posts results back to the UI thread.
 */
package com.velverio.iqdii.market;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.Req3Login;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.me.UserManager;
import com.velverio.iqdii.me.bean.ReqVerificationCodeNew;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.LoadingDialog;

/**
 * 设置独立密码页
 *
 */
public class SetIndependentPasswordActivity extends BaseActivity  implements View.OnClickListener{
	
	private EditText mEditText;
	private Button mBtNext;
	private Button mBtBack;
	/**
	 * phoneNumber and xmlFlag come from init, and password is set in onClick just before the
	 * request starts; all three are read later on other threads or in callbacks.
	 */
	String password,phoneNumber,xmlFlag;
	/**
	 * Created when the activity is instantiated on the main thread, so runnables posted from the
	 * login thread run on the UI thread.
	 */
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_setindependentpassword);
		findViews();
		setListeners();
		// init runs last, but clicks are only delivered after onCreate returns, so the fields are
		// set by the time onClick reads them.
		init();
	}
	
	/**
	 * 获取控件
	 */
	private void findViews() {
		mEditText=(EditText) findViewById(R.id.et_pwd);
		mBtNext=(Button) findViewById(R.id.bt_next);
		mBtBack=(Button) findViewById(R.id.bt_back);
	}
	
	private void init(){
		// Assumes extras with phone_number and xmlFlag; if xmlFlag is missing it stays null and
		// the success branch throws when it calls equals on it.
		Bundle extras = this.getIntent().getExtras();
		phoneNumber = extras.getString("phone_number");
		xmlFlag= extras.getString("xmlFlag");
	}
	
	/**
	 * 设置监听
	 */
	private void setListeners() {
		mBtNext.setOnClickListener(this);
		mBtBack.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_back:
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
			break;
		case R.id.bt_next:
			// Trimmed before checking, so " 1234 " becomes "1234" with length 4 and is rejected,
			// while 5 to 14 characters go on to the request.
			password = mEditText.getText().toString().trim();
			if (password.equals("")) {
				Utils.showTostCenter(SetIndependentPasswordActivity.this, "密码不能为空");
				return;
			} else if (password.length() < 5 || password.length() > 14) {
				Utils.showTostCenter(SetIndependentPasswordActivity.this, "密码长度应在5~14字符之间");
				return;
			}
			requestCreatePassword();
			break;
		}
	}
	
	
    /**
     * 请求设置独立密码
     */
    private void requestCreatePassword() {
    	final LoadingDialog dialog = new LoadingDialog(this);
        new AsyncTask<Void, Void, Msg>() {

            @Override
            protected Msg doInBackground(Void... params) {
            	// The uid comes from getCommonParams(). The action "setpwd" sends the phone number and
            	// the new password together.
            	ReqVerificationCodeNew req = new ReqVerificationCodeNew(getCommonParams().getUid(), "setpwd","",phoneNumber,"",password);
                return UserManager.requestVerificationCodeNew(req, new ReqParams(getCommonParams()));
            }

            @Override
            protected void onPostExecute(Msg result) {
                dialog.dismiss();
                if (result.getResult() == 1) {//成功设置
                	// Updated only after the server reports 1, so a failed request leaves the
                	// login info unchanged.
                	loginInfo.has_pass="1";//赋静态值为 已经设置过一次密码
                	loginInfo.ph_verified=1;
                	loginInfo.ph=phoneNumber;
                	// xmlFlag chooses the exit: only_bind shows a toast and closes, bangding opens
                	// the success page, and any other value runs the automatic login.
                	if(xmlFlag.equals("only_bind")){//单绑手机
                		Utils.showTostCenter(SetIndependentPasswordActivity.this, "设置成功");
                		finish();
                	}else if(xmlFlag.equals("bangding")){//手机登录绑定
                		Intent intent = new Intent(SetIndependentPasswordActivity.this,PhoneBindSuccessActivity.class);
                		SetIndependentPasswordActivity.this.startActivity(intent);
                		SetIndependentPasswordActivity.this.finish();
                	}else{//注册
                		// The login thread is started before finish(), and as a plain Java thread
                		// it keeps running after this page closes; its own posted runnable later
                		// starts PhoneBindSuccessActivity.
                		registeredSuccessfullyLogin();//注册 自动登录 设置交易市场
                		finish();
                	}
                } else {
                    // Any result other than 1 shows the server message and leaves the page open
                    // for another try.
                    Utils.showTostCenter(SetIndependentPasswordActivity.this, result.getMsg());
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
				
				// Logs in with the phone number and the password that was just set.
				Msg<Res3Login> login = MarketUserManager.loginBy3rd(new Req3Login("any", phoneNumber, password), new ReqParams(getCommonParams()));
				
				// Only results 0 and 1 count as success; anything else posts the failure toast and
				// returns before login state is touched.
				if(!(login.getResult() == 0||login.getResult() == 1)){
					mHandler.post(new Runnable(){
						@Override
						public void run() {
							Utils.showTostCenter(SetIndependentPasswordActivity.this, "登录失败");
						}
					});
					return;
				}
				
				// Clears and refills the static login info, with marketType defaulting to 1 until
				// the price request may change it.
				MarketUserManager.loginInfo.init();
				MarketUserManager.loginInfo.setLoginInfo("loged", "txz", login.getT(), phoneNumber, password);
				MarketUserManager.marketType = 1;
				Msg<GGT> prices = MarketUserManager.getServerPrice(new ReqParams(getCommonParams()));

				// A failed service package request still lets the flow continue to the success
				// page, with marketType left at 1.
				if(prices.getResult() != 1){
					mHandler.post(new Runnable(){
						@Override
						public void run() {
							Utils.showTostCenter(SetIndependentPasswordActivity.this, "获取服务包失败");
						}
					});
					
				} else {
					// 根据服务包类型设置行情市场类型
					String pt = prices.getT().getPt();
					// Maps pt to marketType: "0" gives 0, "2" gives 1, "1" gives 2, and any other
					// value keeps 1.
					if(pt.equals("0")){
						MarketUserManager.marketType = 0;
					}else if(pt.equals("2")){
						MarketUserManager.marketType = 1;
					}else if(pt.equals("1")){
						MarketUserManager.marketType = 2;
					}
				}
				
				// Posted to the UI thread because the activity switch and finish must run there.
				mHandler.post(new Runnable(){
					public void run() {
						
						Intent intent = new Intent(SetIndependentPasswordActivity.this,PhoneBindSuccessActivity.class);
						SetIndependentPasswordActivity.this.startActivity(intent);
						SetIndependentPasswordActivity.this.finish();
					}
				});
				
			}
			
			
		}.start();
		
	}


}
