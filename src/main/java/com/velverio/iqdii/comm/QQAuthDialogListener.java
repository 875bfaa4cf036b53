/*
 * Handles the result of a QQ authorization: it reads the token, openid and expiry from the
 * returned JSON, then logs in to the app's server with them on a worker thread and stores the
 * returned account in SharePreferenceUtil. The type passed in picks the flow: 10, 0 and 100 are
 * login screens whose showDialog is called first, and 1 is the account-and-safety screen's binding
 * flow. Results go back through the caller's Handler as message codes 0 or 1 for login and 2 or 3
 * for binding, with any failure text under the "msg" key. After a successful exchange in either
 * flow, connectSocket sends the login broadcast.
 */
package com.velverio.iqdii.comm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.Req3Login;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.market.JYBLogin2Activity;
import com.velverio.iqdii.me.AcoutAndSafeActivity;
import com.velverio.iqdii.trade.fzjk.TradeLoginActivityOld;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is made per login attempt with the calling activity, its Handler and its
 * DataManager; the activity must be the class that matches type, because onComplete casts
 * mActivity by that value.
 */
public class QQAuthDialogListener implements IUiListener {

	BaseActivity mActivity;
	Handler mHandler;
	DataManager mDataManager;

	/**
	 * Set in onComplete and read later by the worker thread it starts; on success the token is
	 * also stored as the QQ access token.
	 */
	String openid;
	String access_token;
	private String expires_in;
	
	/**
	 * Selects the flow in onComplete: 10, 0 or 100 for login, 1 for binding; any other value only
	 * stores the three token fields and does nothing else.
	 */
	int type;

	public QQAuthDialogListener(BaseActivity activity, Handler h,DataManager dm, int type) {
		mActivity = activity;
		mHandler = h;
		mDataManager = dm;
		this.type=type;
	}

	@Override
	public void onComplete(JSONObject values) {
		try {
			// getString throws JSONException when a key is missing, which skips everything below,
			// so no loading dialog is shown and no message reaches the Handler.
			access_token = values.getString("access_token");
			openid = values.getString("openid");
			expires_in = values.getString("expires_in");

			if(10==this.type){
				((JYBLogin2Activity)mActivity).showDialog();
			}else if(this.type==0){
				((JYBLoginActivity)mActivity).showDialog();
			}else if(100==this.type){
				((TradeLoginActivityOld)mActivity).showDialog();
			}
			
			if(10==this.type||this.type==0||100==this.type){
				// The server call blocks, so it runs on a new thread; only the Handler messages
				// and the broadcast reach back to the screen.
				new Thread(new Runnable() {
					public void run() {
						String qqOpenid = openid;
						// An empty openid never reaches the server; the Handler gets code 1 with a
						// fixed failure text instead.
						if (!qqOpenid.equals("")) {
							Req3Login request = new Req3Login(mActivity.getCommonParams());
							request.set_3rd_token(access_token);
							request.set_3rd_type("qq");
							request.set_3rd_uid(qqOpenid);
							
							Msg<Res3Login> msg = mDataManager.loginBy3rd(
									request, new ReqParams(mActivity.getCommonParams()));
							((BaseApplaction)mActivity.getApplicationContext()).getGGTSecceed = false;
							// Result codes 0 and 1 both count as success; a null msg or any other
							// code sends code 1 with "登录失败" followed by the server's text, or by
							// nothing when msg is null.
							if (msg != null
									&& (msg.getResult() == 0 || msg.getResult() == 1)) {
								// 登录成功,则将用户名和Session缓存的本地
								SharePreferenceUtil mSharePreferenceUtil = new SharePreferenceUtil(
										mActivity);
								mSharePreferenceUtil.setCurrentUserID(msg.getT()
										.getUid());
								mSharePreferenceUtil.setCurrentUserName(msg.getT()
										.getProfile().getUnn());
								mSharePreferenceUtil.setCurrentUserNickName(msg
										.getT().getProfile().getUnn());
								mSharePreferenceUtil
										.setCurrentStandUserName(msg.getT()
												.getPassport().getUn());
								mSharePreferenceUtil
										.setCurrentLogedSession(msg.getT().getSession());
								mSharePreferenceUtil.setCurrentSession(msg.getT()
										.getSession());
								mSharePreferenceUtil
										.setCurrentUserIcon(msg.getT()
												.getProfile().getHead_url());
								mSharePreferenceUtil.setCurrentLoginType("qq");
								mSharePreferenceUtil.setQQAccessToken(access_token);
								mSharePreferenceUtil.setQQBind(true);
								// The Sina fields are taken from the same response's third-party
								// binding data, so a QQ login also overwrites the stored Weibo
								// nick and uid.
								mSharePreferenceUtil.setSinaNick(msg.getT()
										.getPassport().get_3rd_bind().getWeibo().getUnn());
								mSharePreferenceUtil.setSinaAccount(msg.getT()
										.getPassport().get_3rd_bind().getWeibo().getUid());
								mSharePreferenceUtil.setHasPass(Utils
										.booleanFromString(msg.getT()
												.getPassport().getHas_pass()
												));
								mSharePreferenceUtil.setCurrentUserType("loged");
								// A ph_verified of 0 stores verified false and an empty phone; any
								// other value stores verified true and the passport's phone.
								if (msg.getT().getPassport()
										.getPh_verified() == 0) {
									mSharePreferenceUtil.setHasPhoneVerify(false);
									mSharePreferenceUtil.setPhone("");
								} else {
									mSharePreferenceUtil.setHasPhoneVerify(true);
									mSharePreferenceUtil.setPhone(msg.getT()
											.getPassport().getPh());
								}
								
								// Login screens other than type 100 open MainTabActivity and close
								// themselves; type 100 only gets code 0, so the trade login screen
								// stays open and handles the result itself.
								if(100!=type){
									Intent i = new Intent();
									i.setClass(mActivity, MainTabActivity.class);
									mActivity.startActivity(i);
									
									// Code 0 lets the caller dismiss its loading dialog, as
									// JYBLogin2Activity's Handler does, before the activity
									// finishes.
									mHandler.sendEmptyMessage(0);
									mActivity.finish();
								}else{
									mHandler.sendEmptyMessage(0);
								}
								//连接socket
								connectSocket();
							} else{
								Message m = new Message();
								m.what=1;
								Bundle b = new Bundle();
								b.putString("msg", "登录失败 "+(msg != null ? msg.getMsg() : ""));
								m.setData(b);
								mHandler.sendMessage(m);
							}
						} else {
							Message m = new Message();
							m.what=1;
							Bundle b = new Bundle();
							b.putString("msg", "获取用户名失败 ");
							m.setData(b);
							mHandler.sendMessage(m);
						}
					}
				}).start();
			}else if(1==this.type){
				((AcoutAndSafeActivity)mActivity).showDialogLoading();				
				// Same exchange and storage as the login branch; only the Handler codes differ (2
				// on success, 3 on failure), and no screen is opened or closed.
				new Thread(new Runnable() {
					public void run() {
						String qqOpenid = openid;
						if (!qqOpenid.equals("")) {
							Req3Login request = new Req3Login(mActivity.getCommonParams());
							request.set_3rd_token(access_token);
							request.set_3rd_type("qq");
							request.set_3rd_uid(qqOpenid);
							
							Msg<Res3Login> msg = mDataManager.loginBy3rd(
									request, new ReqParams(mActivity.getCommonParams()));
							((BaseApplaction)mActivity.getApplicationContext()).getGGTSecceed = false;
							if (msg != null
									&& (msg.getResult() == 0 || msg.getResult() == 1)) {
								// 登录成功,则将用户名和Session缓存的本地
								SharePreferenceUtil mSharePreferenceUtil = new SharePreferenceUtil(
										mActivity);
								mSharePreferenceUtil.setCurrentUserID(msg.getT()
										.getUid());
								mSharePreferenceUtil.setCurrentUserName(msg.getT()
										.getProfile().getUnn());
								mSharePreferenceUtil.setCurrentUserNickName(msg
										.getT().getProfile().getUnn());
								mSharePreferenceUtil
										.setCurrentStandUserName(msg.getT()
												.getPassport().getUn());
								mSharePreferenceUtil
										.setCurrentLogedSession(msg.getT().getSession());
								mSharePreferenceUtil.setCurrentSession(msg.getT()
										.getSession());
								mSharePreferenceUtil
										.setCurrentUserIcon(msg.getT()
												.getProfile().getHead_url());
								mSharePreferenceUtil.setCurrentLoginType("qq");
								mSharePreferenceUtil.setQQAccessToken(access_token);
								mSharePreferenceUtil.setQQBind(true);
								mSharePreferenceUtil.setSinaNick(msg.getT()
										.getPassport().get_3rd_bind().getWeibo().getUnn());
								mSharePreferenceUtil.setSinaAccount(msg.getT()
										.getPassport().get_3rd_bind().getWeibo().getUid());
								mSharePreferenceUtil.setHasPass(Utils
										.booleanFromString(msg.getT()
												.getPassport().getHas_pass()));
								mSharePreferenceUtil.setCurrentUserType("loged");
								if (msg.getT().getPassport()
										.getPh_verified() == 0) {
									mSharePreferenceUtil.setHasPhoneVerify(false);
									mSharePreferenceUtil.setPhone("");
								} else {
									mSharePreferenceUtil.setHasPhoneVerify(true);
									mSharePreferenceUtil.setPhone(msg.getT()
											.getPassport().getPh());
								}
								
								mHandler.sendEmptyMessage(2);
								
								//连接socket
								connectSocket();
							} else{
								Message m = new Message();
								m.what=3;
								Bundle b = new Bundle();
								b.putString("msg", "绑定失败 "+(msg != null ? msg.getMsg() : ""));
								m.setData(b);
								mHandler.sendMessage(m);
							}
						} else {
							Message m = new Message();
							m.what=3;
							Bundle b = new Bundle();
							b.putString("msg", "绑定失败 获取用户名失败 ");
							m.setData(b);
							mHandler.sendMessage(m);
						}
					}
				}).start();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onError(UiError error) {

	}

	@Override
	public void onCancel() {

	}
	
	/**
	 * 登录成功,发送登录广播以开始消息Socket连接
	 */
	final void connectSocket(){
		// Sent through mActivity, so it can be called from the worker thread; a receiver must
		// register this exact action string to react to the login.
		Intent intent = new Intent();
		intent.setAction("com.velverio.iqqdii.user.login");
		mActivity.sendBroadcast(intent);
	}
}
