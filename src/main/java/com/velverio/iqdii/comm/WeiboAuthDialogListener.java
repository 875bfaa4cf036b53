/*
 * Stores token and uid from the callback bundle and branches on type. The login path shows the
 * screen's dialog and sends the callback uid. The bind path shows a loading dialog and looks the
 * uid up from the token instead. Both paths send the same third-party login request built from the
 * screen's common params, write the same profile keys to settings on success, and refresh server
 * prices last. The calling screen's Handler decides what happens for each message.
 */
package com.velverio.iqdii.comm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velverio.iqdii.constant.Constants;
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
import com.sina.weibo.sdk.a.d;
import com.sina.weibo.sdk.b.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs when the authorization step completes. It logs in to the server with third-party type "wb"
 * on a worker thread, stores the returned profile in SharePreferenceUtil and reports the result
 * through mHandler. On the login path, message 0 means success and 1 means failure. On the bind
 * path, 2 means success and 3 means failure.
 */
public class WeiboAuthDialogListener implements d {

	/**
	 * Receives the result messages; their what codes and the "msg" bundle key form the contract
	 * with the calling screen.
	 */
	Handler mHandler;
	/**
	 * Must be the activity class that matches type, because onComplete casts it.
	 */
	BaseActivity mActivity;
	DataManager mDataManager;
	String token;
	String third_uid;
	int type = 0; //0为交易宝登录界面，1为交易宝个人中心，100为新交易登录界面
	private boolean shareWB = false;

	/**
	 * Every argument is stored as given; mDataManager makes the server calls on the worker
	 * threads.
	 */
	public WeiboAuthDialogListener(BaseActivity activity, Handler mh, DataManager mDataManager, int type, boolean shareWB) {
		mActivity = activity;
		mHandler = mh;
		this.mDataManager = mDataManager;
		this.type = type;
		this.shareWB = shareWB;
	}

	@Override
	public void onComplete(Bundle values) {
		// Kept in fields because the worker threads started below read them after this method
		// returns.
		token = values.getString("access_token");
		third_uid = values.getString("uid");
		// Each cast needs mActivity to be the matching activity class for that type, or it throws
		// ClassCastException. Types 10, 0 and 100 take the login path, 1 takes the bind path, and
		// any other type only stores token and uid.
		if(10 == type) {
			((JYBLogin2Activity)mActivity).showDialog();
		}else if(0 == type) {
			((JYBLoginActivity)mActivity).showDialog();
		}else if(100 == type) {
			((TradeLoginActivityOld)mActivity).showDialog();
		}

		// Covers the same types as the dialog branch above, so each login-path screen has shown
		// its dialog before the thread starts.
		if(type == 0 || 10 == type || 100 == type) { //交易宝登录界面
			// Network calls stay off the main thread; results return only through mHandler
			// messages.
			new Thread(new Runnable() {
				@Override
				public void run() {

					// An empty uid skips the server login and reports message 1.
					if(!third_uid.equals("")){
						// The request carries the token, the fixed type "wb" and the uid from the
						// callback. loginBy3rd blocks this worker thread until it returns a reply
						// or null.
						Req3Login login = new Req3Login(mActivity.getCommonParams());
						login.set_3rd_token(token);
						login.set_3rd_type("wb");
						login.set_3rd_uid(third_uid);

						Msg<Res3Login> loginRes = mDataManager.loginBy3rd(login, new ReqParams(mActivity.getCommonParams()));
						((BaseApplaction)mActivity.getApplicationContext()).getGGTSecceed = false;
						// Result codes 0 and 1 both count as success; anything else, or a null
						// reply, is a failure.
						if(loginRes != null && (loginRes.getResult() == 0 || loginRes.getResult() == 1)) {
							// With uid "u1" and session "s1" this gives URL037 +
							// "?uid=u1&session=s1&w=100&h=100".
							String headUrl = Constants.URL037 + "?uid=" + loginRes.getT().getUid()
									+ "&session=" + loginRes.getT().getSession() + "&w=100&h=100" ;

							// Every setter below runs before any handler message is sent.
							SharePreferenceUtil util = new SharePreferenceUtil(mActivity);
							util.setCurrentUserID( loginRes.getT().getUid());
							// Both the user name and the nickname take the profile's unn.
							util.setCurrentUserName( loginRes.getT().getProfile().getUnn());
							util.setCurrentUserNickName( loginRes.getT().getProfile().getUnn());
							util.setCurrentStandUserName(loginRes.getT().getPassport().getUn());
							util.setCurrentLogedSession(loginRes.getT().getSession());
							util.setCurrentSession(loginRes.getT().getSession());
							util.setCurrentUserIcon(headUrl);
							util.setCurrentLoginType("weibo");
							util.setSinaAccessToken(token);
							util.setSinaWeiboBind(true);
							// Nick and account come from the weibo entry of the passport's
							// third-party bindings.
							util.setSinaNick(loginRes.getT().getPassport().get_3rd_bind().getWeibo().getUnn());
							util.setSinaAccount(loginRes.getT().getPassport().get_3rd_bind().getWeibo().getUid());
							util.setHasPass(Utils.booleanFromString(loginRes.getT().getPassport().getHas_pass()));
							int status = loginRes.getT().getPassport().getPh_verified();

							util.setCurrentUserType("loged");
							// Only 0 means unverified and clears the stored phone; any other value
							// counts as verified.
							if (status == 0) {
								util.setHasPhoneVerify(false);
								util.setPhone("");
							} else {
								util.setHasPhoneVerify(true);
								util.setPhone(loginRes.getT().getPassport().getPh());
							}
							// Type 100 stays on its own screen. Other types open MainTabActivity
							// and send message 0 before finishing the current activity.
							if (100 == type) {
								mHandler.sendEmptyMessage(0);
							} else {
								// startActivity is called before finish, so MainTabActivity is
								// launched from this still-running activity.
								Intent in = new Intent();
								in.setClass(mActivity, MainTabActivity.class);
								mActivity.startActivity(in);
								mHandler.sendEmptyMessage(0);
								mActivity.finish();
							}
						} else {
							// The failure text goes in the "msg" key; with a null reply, only the
							// prefix and a trailing space are sent.
							Message msg = new Message();
							msg.what = 1;
							Bundle b = new Bundle();
							b.putString("msg", "登录失败 " + (loginRes != null ? loginRes.getMsg() : ""));
							msg.setData(b);
							mHandler.sendMessage(msg);
						}

						// On the login path the login broadcast goes out after failure as well as
						// success.
						connectSocket();

					}else{
						// Uses the same what code as a failed login, so the handler can tell the
						// two cases apart only by the "msg" text.
						Message msg = new Message();
						msg.what = 1;
						Bundle b = new Bundle();
						b.putString("msg", "获取用户名失败 ");
						msg.setData(b);
						mHandler.sendMessage(msg);
					}

					// Runs on every outcome, including an empty uid.
					mDataManager.initServerPrice(new ReqParams(mActivity.getCommonParams()));
				}
			}).start();
		}else if(1 == type) {
			((AcoutAndSafeActivity)mActivity).showDialogLoading();
			// Runs off the main thread like the login path, but opens no screen and never calls
			// finish.
			new Thread(new Runnable() {
				@Override
				public void run() {

					// The bind path ignores the uid from the bundle and looks it up from the token
					// instead. An empty result reports message 3.
					String weiboUid = mDataManager.getSinaWeriboUid(token);
					if (!weiboUid.equals("")) {
						Req3Login login = new Req3Login(mActivity.getCommonParams());
						login.set_3rd_token(token);
						login.set_3rd_type("wb");
						login.set_3rd_uid(weiboUid);

						// Uses the same request and the same success rule as the login path, so
						// codes 0 and 1 count as bound.
						Msg<Res3Login> loginRes = mDataManager.loginBy3rd(login, new ReqParams(mActivity.getCommonParams()));
						((BaseApplaction)mActivity.getApplicationContext()).getGGTSecceed = false;
						if(loginRes != null && (loginRes.getResult() == 0 || loginRes.getResult() == 1)) {
							String headUrl = Constants.URL037 + "?uid=" + loginRes.getT().getUid()
									+ "&session=" + loginRes.getT().getSession() + "&w=100&h=100" ;

							// Writes the same profile keys as the login path, including login type
							// "weibo", so a bind also switches the stored session to the one
							// returned.
							SharePreferenceUtil util = new SharePreferenceUtil(mActivity);
							util.setCurrentUserID( loginRes.getT().getUid());
							util.setCurrentUserName( loginRes.getT().getProfile().getUnn());
							util.setCurrentUserNickName( loginRes.getT().getProfile().getUnn());
							util.setCurrentStandUserName(loginRes.getT().getPassport().getUn());
							util.setCurrentLogedSession(loginRes.getT().getSession());
							util.setCurrentSession(loginRes.getT().getSession());
							util.setCurrentUserIcon(headUrl);
							util.setCurrentLoginType("weibo");
							util.setSinaAccessToken(token);
							util.setSinaWeiboBind(true);
							util.setSinaNick(loginRes.getT().getPassport().get_3rd_bind().getWeibo().getUnn());
							util.setSinaAccount(loginRes.getT().getPassport().get_3rd_bind().getWeibo().getUid());
							util.setHasPass(Utils.booleanFromString(loginRes.getT().getPassport().getHas_pass()));
							util.setCurrentUserType("loged");
							// Unlike the login path, the bind path leaves the phone fields
							// unchanged and sends the broadcast only on success.
							mHandler.sendEmptyMessage(2);

							connectSocket();
						} else {
							// Sends what 3 with the server's message, or only the prefix when the
							// reply is null.
							Message msg = new Message();
							msg.what = 3;
							Bundle b = new Bundle();
							b.putString("msg", "绑定失败 " + (loginRes != null ? loginRes.getMsg() : ""));
							msg.setData(b);
							mHandler.sendMessage(msg);
						}
					} else {
						// Shares what 3 with a failed bind; the text names the uid lookup as the
						// cause.
						Message msg = new Message();
						msg.what = 3;
						Bundle b = new Bundle();
						b.putString("msg", "绑定失败 获取用户名失败 ");
						msg.setData(b);
						mHandler.sendMessage(msg);
					}

					// The price refresh runs after every bind outcome, as on the login path.
					mDataManager.initServerPrice(new ReqParams(mActivity.getCommonParams()));
				}
			}).start();
		}

	}

	/**
	 * No handler message is sent on error or cancel.
	 */
	@Override
	public void onWeiboException(c e) {
	}

	/**
	 * Leaves any dialog shown by the caller as it is.
	 */
	@Override
	public void onCancel() {
	}

	/**
	 * Receivers must listen for exactly this action string; the Facebook listener sends the same
	 * one.
	 */
	final void connectSocket() {
		// Called from the worker threads; sendBroadcast may be called off the main thread.
		Intent intent = new Intent();
		intent.setAction("com.velverio.iqqdii.user.login");
		mActivity.sendBroadcast(intent);
	}


	/**
	 * Returns "" when the reply isn't JSON or lacks "profile_image_url", because getString throws
	 * JSONException for a missing key.
	 */
	private String getProfileImgUrl(String uid) {
		// The reply is parsed as a JSON object string.
		String imgUrl = mDataManager.getWBImageUrl(uid, token);

		// Stays "" unless both the parsing and the key lookup succeed.
		String profileImgUrl = "";
		try {
			JSONObject jo = new JSONObject(imgUrl);
			profileImgUrl = jo.getString("profile_image_url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return profileImgUrl;
	}

}
