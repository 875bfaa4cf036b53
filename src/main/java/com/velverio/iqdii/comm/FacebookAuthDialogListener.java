/*
 * Turns an opened Facebook session into an app login or an account binding. When the session
 * opens, call saves the access token and asks the Graph API for the current user in the
 * background. Its callback reads the user id, shows the host activity's progress dialog and starts
 * a worker thread that sends the token, the uid and the type "fb" to loginBy3rd. On success the
 * thread stores the returned account, session and Facebook binding in shared preferences and
 * reports to mHandler with a message code. After success or failure it broadcasts the login action
 * and calls initServerPrice. The type field chooses the host activity cast, the stored icon size
 * and the message codes.
 */
package com.velverio.iqdii.comm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.Req3Login;
import com.velverio.iqdii.datamanager.bean.ReqGetUserHead;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.market.JYBLogin2Activity;
import com.velverio.iqdii.me.AcoutAndSafeActivity;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;

public class FacebookAuthDialogListener implements Session.StatusCallback {
	Handler mHandler;
	BaseActivity mActivity;
	DataManager mDataManager;
	/**
	 * Besides 0 and 1, call also handles 10 (login screen cast to JYBLogin2Activity) and 100
	 * (login with no dialog or navigation, only message 0). Any other value does nothing once the
	 * user has been fetched.
	 */
	int type = 0; //0为交易宝登录界面，1为交易宝个人中心
	/**
	 * Both are set on the request callback and read by the worker thread, which is started only
	 * after both have been assigned.
	 */
	String token;
	String user_ID;

	public FacebookAuthDialogListener(BaseActivity activity, Handler mh, DataManager mDataManager, int type) {
		mActivity = activity;
		mHandler = mh;
		this.mDataManager = mDataManager;
		this.type = type;
	}
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		// Callbacks for any state that is not open, including closed or failed sessions, are
		// ignored, so exception is never read.
		if (session.isOpened()) {
			token = session.getAccessToken();
			final Session sessionFacebook = session;
			Request request = Request.newMeRequest(sessionFacebook, new Request.GraphUserCallback() {
				@Override
				public void onCompleted(GraphUser user, Response response) {
					// Drops the result if a different session became active while the request was
					// in flight.
					if (sessionFacebook == Session.getActiveSession()) {
						if (user != null) {
							user_ID = user.getId();
							// The cast must match the activity passed in for this type, or it
							// throws ClassCastException. Type 100 shows no dialog here.
							if(type == 10) {
								((JYBLogin2Activity)mActivity).showDialog();
							}else if(type == 0) {
								((JYBLoginActivity)mActivity).showDialog();
							} else if(type == 1) {
								((AcoutAndSafeActivity)mActivity).showDialogLoading();
							}
							if(10 == type || type == 0 || 100 == type) { //交易宝登录界面
								new Thread(new Runnable() {
									@Override
									public void run() {
										Req3Login login = new Req3Login(mActivity.getCommonParams());
										login.set_3rd_token(token);
										login.set_3rd_type("fb");
										login.set_3rd_uid(user_ID);

										Msg<Res3Login> loginRes = mDataManager.loginBy3rd(login, new ReqParams(mActivity.getCommonParams()));
										((BaseApplaction) mActivity.getApplicationContext()).getGGTSecceed = false;
										// Result codes 0 and 1 both count as success. A null Msg
										// falls to the failure branch with an empty server
										// message.
										if (loginRes != null && (loginRes.getResult() == 0 || loginRes.getResult() == 1)) {
											ReqGetUserHead reqhead = new ReqGetUserHead(mActivity.getCommonParams());
											reqhead.setW("50");
											reqhead.setH("50");

											// The head image is requested at 50x50, the same w and
											// h written into the stored icon URL below.
											mDataManager.getUserHead(reqhead);
											SharePreferenceUtil util = new SharePreferenceUtil(mActivity);
											util.setCurrentUserID(loginRes.getT().getUid());
											util.setCurrentUserName(loginRes.getT().getProfile().getUnn());
											util.setCurrentUserNickName(loginRes.getT().getProfile().getUnn());
											util.setCurrentStandUserName(loginRes.getT().getPassport().getUn());
											util.setCurrentLogedSession(loginRes.getT().getSession());
											util.setCurrentSession(loginRes.getT().getSession());
											util.setCurrentUserIcon(Constants.URL037 + "?uid=" + loginRes.getT().getUid()
													+ "&session=" + loginRes.getT().getSession() + "&w=50" + "&h=50");
											util.setCurrentLoginType("facebook");
											util.setFacebookAccessToken(token);
											util.setFacebookBind(true);
											util.setFacebookNick(loginRes.getT().getPassport().get_3rd_bind().getFacebook().getUnn());
											util.setFacebookAccount(loginRes.getT().getPassport().get_3rd_bind().getFacebook().getUid());
											util.setHasPass(Utils.booleanFromString(loginRes.getT().getPassport().getHas_pass()));
											util.setCurrentUserType("loged");
											// A ph_verified of 0 stores an empty phone, so a
											// number from an earlier account does not remain.
											if (loginRes.getT().getPassport().getPh_verified() == 0) {
												util.setHasPhoneVerify(false);
												util.setPhone("");
											} else {
												util.setHasPhoneVerify(true);
												util.setPhone(loginRes.getT().getPassport().getPh());
											}
											// Type 100 leaves navigation to the handler. Other
											// types open MainTabActivity, send message 0 and then
											// finish the login screen.
											if (100 == type) {
												mHandler.sendEmptyMessage(0);
											} else {
												Intent in = new Intent();
												in.setClass(mActivity, MainTabActivity.class);
												mActivity.startActivity(in);
												mHandler.sendEmptyMessage(0);
												mActivity.finish();
											}
										} else {
											// Failure uses what 1, the same code as the
											// missing-user case, with the server message under the
											// "msg" bundle key.
											Message msg = new Message();
											msg.what = 1;
											Bundle b = new Bundle();
											b.putString("msg", "登录失败 " + (loginRes != null ? loginRes.getMsg() : ""));
											msg.setData(b);
											mHandler.sendMessage(msg);
										}

										// Runs after success and failure alike, so the login
										// broadcast and price init happen even when login failed.
										connectSocket();
										mDataManager.initServerPrice(new ReqParams(mActivity.getCommonParams()));
									}
								}).start();
							} else if(1 == type) {
								// Binding branch for the account-and-safety screen. It sends the
								// same request, but fetches no head image, stores a 100x100 icon
								// URL and uses message codes 2 for success and 3 for failure.
								new Thread(new Runnable() {
									@Override
									public void run() {
										Req3Login login = new Req3Login(mActivity.getCommonParams());
										login.set_3rd_token(token);
										login.set_3rd_type("fb");
										login.set_3rd_uid(user_ID);

										Msg<Res3Login> loginRes = mDataManager.loginBy3rd(login, new ReqParams(mActivity.getCommonParams()));
										((BaseApplaction)mActivity.getApplicationContext()).getGGTSecceed = false;
										if(loginRes != null && (loginRes.getResult() == 0 || loginRes.getResult() == 1)) {
											SharePreferenceUtil util = new SharePreferenceUtil(mActivity);
											String headUrl = Constants.URL037 + "?uid=" + loginRes.getT().getUid()
													+ "&session=" + loginRes.getT().getSession() + "&w=100&h=100" ;

											util.setCurrentUserID(loginRes.getT().getUid());
											util.setCurrentUserName(loginRes.getT().getProfile().getUnn());
											util.setCurrentUserNickName(loginRes.getT().getProfile().getUnn());
											util.setCurrentStandUserName(loginRes.getT().getPassport().getUn());
											util.setCurrentLogedSession(loginRes.getT().getSession());
											util.setCurrentSession(loginRes.getT().getSession());
											util.setCurrentUserIcon(headUrl);
											util.setCurrentLoginType("facebook");
											util.setFacebookAccessToken(token);
											util.setFacebookBind(true);
											util.setFacebookNick(loginRes.getT().getPassport().get_3rd_bind().getFacebook().getUnn());
											util.setFacebookAccount(loginRes.getT().getPassport().get_3rd_bind().getFacebook().getUid());
											util.setHasPass(Utils.booleanFromString(loginRes.getT().getPassport().getHas_pass()));
											util.setCurrentUserType("loged");
											if (loginRes.getT().getPassport().getPh_verified() == 0) {
												util.setHasPhoneVerify(false);
												util.setPhone("");
											} else {
												util.setHasPhoneVerify(true);
												util.setPhone(loginRes.getT().getPassport().getPh());
											}
											mHandler.sendEmptyMessage(2);
										} else {
											Message msg = new Message();
											msg.what = 3;
											Bundle b = new Bundle();
											b.putString("msg", "绑定失败 " + (loginRes != null ? loginRes.getMsg() : ""));
											msg.setData(b);
											mHandler.sendMessage(msg);
										}

										connectSocket();
										mDataManager.initServerPrice(new ReqParams(mActivity.getCommonParams()));
									}
								}).start();
							}
						} else {
							// A null user reports what 1 without starting any thread.
							Message msg = new Message();
							msg.what = 1;
							Bundle b = new Bundle();
							b.putString("msg", "获取用户名失败 ");
							msg.setData(b);
							mHandler.sendMessage(msg);
						}
					}
				}
			});
			// executeBatchAsync returns at once and onCompleted runs later, so code after call
			// cannot rely on user_ID being set.
			Request.executeBatchAsync(request);
		}
	}

	/**
	 * Sends an implicit broadcast with the login action. Its receivers are outside this class, and
	 * nothing here waits for them.
	 */
	final void connectSocket() {
		Intent intent = new Intent();
		intent.setAction("com.velverio.iqqdii.user.login");
		mActivity.sendBroadcast(intent);
	}

}
