/*
 * Presents the market login sheet with Facebook, Sina and QQ buttons, and each hands its sign-in
 * result to a listener built with type 10, this screen's Handler and its DataManager. Those
 * listeners call showDialog and then report back through mHandler: code 0 closes the loading
 * dialog, and code 1 closes it and toasts the "msg" text. setListeners must follow initViews,
 * which finds the buttons, and init creates the loading dialog and SDK objects that the click
 * paths use. onActivityResult forwards each result so pending logins can finish.
 */
package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.WeiboAuthDialogListener;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.FacebookAuthDialogListener;
import com.velverio.iqdii.comm.QQAuthDialogListener;
import com.velverio.iqdii.util.ToastUtils;
import com.sina.weibo.sdk.a.a.a;
import com.sina.weibo.sdk.a.b;
import com.tencent.tauth.Tencent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JYBLogin2Activity extends BaseActivity implements View.OnClickListener {
	private Button mButtonFacebookLogin;
	private Button mButtonSinaLogin;
	private Button mButtonQQLogin;
	private Button mButtonClose;
	private Dialog mDialogLoading;

	/**
	 * Built in init from the b instance; doSinaLogin starts from it and onActivityResult passes
	 * results on to it.
	 */
	private a mSsoHandler;

	private Tencent mTencent;
	private String app_id_qq;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				closeDialog();
				break;
			case 1:
				closeDialog();
				String str = msg.getData().getString("msg");
				ToastUtils.show(JYBLogin2Activity.this, str);
				break;
			default:
				break;
			}
		}
	};

	public void showDialog() {
		mDialogLoading.show();
	}

	public void closeDialog() {
		mDialogLoading.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_market_login);

		try {
			// Logs the Base64 SHA digest of each signing certificate of the named package; if that
			// package is not installed, the exception is swallowed and nothing is logged.
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.phb.facebook.login", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
		init();
		initViews();
		setListeners();
	}

	private void init() {
		app_id_qq = getResources().getString(R.string.login_qq_app_id);
		// 初始化微博sdk
		b weiboAuth = new b(this, getResources().getString(
				R.string.weibo_appid), "http://www.sina.com", "email,"
				+ "direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog" + "," + "invitation_write");

		mSsoHandler = new a(this, weiboAuth);

		// QQ
		mTencent = Tencent.createInstance(app_id_qq, getApplicationContext());

		initDialogLoading();
	}

	private void initDialogLoading() {
		// 加载框
		mDialogLoading = new Dialog(JYBLogin2Activity.this, R.style.MyDialog);
		mDialogLoading
				.setContentView(R.layout.ly_comm_dialog_loading);
	}

	private void initViews() {
		mButtonFacebookLogin = (Button) findViewById(R.id.bt_market_login2_facebook);
		mButtonSinaLogin = (Button) findViewById(R.id.bt_market_login2_sina);
		mButtonQQLogin = (Button) findViewById(R.id.bt_market_login2_qq);
		mButtonClose = (Button) findViewById(R.id.bt_market_login2_close);
	}

	private void setListeners() {
		mButtonFacebookLogin.setOnClickListener(JYBLogin2Activity.this);
		mButtonSinaLogin.setOnClickListener(JYBLogin2Activity.this);
		mButtonQQLogin.setOnClickListener(JYBLogin2Activity.this);
		mButtonClose.setOnClickListener(JYBLogin2Activity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is offered to both handlers; the Session gets it only when one is active,
		// and mSsoHandler only once init has created it.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode,
					resultCode, data);
		}
		if (mSsoHandler != null) {
			mSsoHandler.a(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_market_login2_facebook:
			doFacebookLogin();
			break;
		case R.id.bt_market_login2_sina:
			doSinaLogin();
			break;
		case R.id.bt_market_login2_qq:
			doQQLogin();
			break;
		case R.id.bt_market_login2_close:
			// The dialog is dismissed before finish so it is not left attached to the finishing
			// window while a login is still loading.
			closeDialog();
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.slide_out_to_bottom);
			break;
		}
	}

	private void doFacebookLogin() {
		// openActiveSession 存在则读取，不存在则新建
		Session.openActiveSession(this, true, new FacebookAuthDialogListener(
				JYBLogin2Activity.this, mHandler, mDataManager, 10));
	}

	private void doQQLogin() {
		// Type 10 makes the listener cast back to this class for showDialog; "all" is the
		// permission scope passed to the QQ SDK.
		mTencent.login(this, "all", new QQAuthDialogListener(this, mHandler,
				mDataManager, 10));
	}

	private void doSinaLogin() {
		// The last argument passes the stored needShareWB preference on to the listener along with
		// the same type, Handler and DataManager.
		mSsoHandler
				.a(new WeiboAuthDialogListener(this, mHandler, mDataManager, 10,
						mSharePreferenceUtil.needShareWB()));
	}
}
