/*
 * Runs the main login screen. It offers anonymous login, Weibo, Facebook and QQ login, a passport
 * login screen and a trade login screen. onCreate sets the layout and calls init, which prepares
 * the two SDK handles, binds the views and listeners, and builds the loading dialog. Network work
 * and SDK callbacks run off the main thread and report back through mHandler codes 0 to 3, which
 * close the dialog or show toasts and dialogs on the main thread. onActivityResult hands each
 * returning SDK result to the Facebook session and the Weibo handler, and the Back key is
 * consumed.
 */
package com.velverio.iqdii.comm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.facebook.Session;
import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.ToastUtils;
import com.velverio.iqdii.view.DisclaimerDialog;
import com.sina.weibo.sdk.a.a.a;
import com.sina.weibo.sdk.a.b;
import com.tencent.tauth.Tencent;

public class JYBLoginActivity extends BaseActivity implements View.OnClickListener, ChangeTheme {

    /**
     * Built in initDialogLoading at the end of init; showDialog and closeDialog both expect it to
     * exist by then.
     */
    private Dialog mDialogLoading;
    private Button mButtonBindSina;
    private Button mButtonBindQQ;
    private Button mButtonBindJYB;
    private Button mButtonBindJYB_Trade;
    private Button mButtonLogin;
    private a mSsoHandler;
    private Tencent mTencent;
    private Button mButtonBindFacebook;
    private CheckBox mCheckBoxShareWB;
    private RelativeLayout mRelativeLayoutShareWB;

    /**
     * Makes sure the expired-login toast and trade logout in init run at most once for this
     * instance.
     */
    private boolean isVisible = true;

    /**
     * Cleared in onDestroy so that a closeDialog arriving late through mHandler leaves the dialog
     * alone.
     */
    private boolean alive = true;
	/**
	 * Text shown by mHandler code 2, and only when it is neither null nor empty.
	 */
	String msgDes;

	/**
	 * Code 0 exits trade mode; init's background thread sends it after updating the trade login
	 * flags.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandlerTrade = new Handler() {
        @Override
		public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                mBaseApplaction.exitTrade();
                break;

            default:
                break;
            }
        }
    };

    /**
     * Handed to the social login listeners and used by anonymousLogin. Code 0 closes the dialog, 1
     * closes it and toasts the Bundle's "msg" string, 2 toasts msgDes and closes it, and 3 shows
     * the disclaimer dialog.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    closeDialog();
                    break;
                case 1:
                    closeDialog();
                    String msgText = msg.getData().getString("msg");
                    ToastUtils.show(JYBLoginActivity.this, msgText);
                    break;
                case 2:
                    if (msgDes!=null&&!msgDes.equals(""))
                    ToastUtils.show(getApplicationContext(), ""+msgDes);
                    closeDialog();
                    break;
                case 3:
                	new DisclaimerDialog(JYBLoginActivity.this, R.style.MyDialog2).show();
                	break;
            }
        }

    };

    /**
     * The network call runs off the main thread. Only a result of 1 stores the uid, the session
     * and the user type "anonymity", then opens MainTabActivity and finishes this screen; any
     * other result closes the loading dialog and shows the server's message.
     */
    private void anonymousLogin() {
		// Shown on the calling (main) thread before the worker starts, so progress is visible
		// while the request runs.
		showDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Msg<Res3Login> msg = mDataManager.anonymousLogin(new ReqParams(getCommonParams()));
				((BaseApplaction)getApplicationContext()).getGGTSecceed = false;
				if (msg.getResult()== 1) {
					SharePreferenceUtil sp = new SharePreferenceUtil(JYBLoginActivity.this);
					sp.setCurrentUserID(msg.getT().getUid());
					sp.setCurrentSession(msg.getT().getSession());
					sp.setCurrentUserType("anonymity");
					Intent i = new Intent();
					i.setClass(JYBLoginActivity.this, MainTabActivity.class);
					startActivity(i);
					// Lets the main thread handle code 2 (optional toast and dialog close) while
					// this thread goes on to finish the activity.
					mHandler.sendEmptyMessage(2);
					finish();
				} else {
					// The server text travels in the message Bundle under "msg", the key that case
					// 1 reads.
					Message m = mHandler.obtainMessage(1);
					m.getData().putString("msg", msg.getMsg());
					m.sendToTarget();
				}
			}
		}).start();
	}

    /**
     * Package names other than com.velverio.iqdii hide the social buttons and show the trade
     * button. The trade button gets a package-specific background, and a package that is not
     * listed keeps the layout default.
     */
    private void findViews() {
        mButtonLogin = (Button) findViewById(R.id.bt_loging);
        mButtonBindSina = (Button) findViewById(R.id.bt_bind_sina);
        mButtonBindJYB = (Button) findViewById(R.id.bt_bind_jyb);
        mButtonBindJYB_Trade = (Button) findViewById(R.id.bt_bind_jyb_trade);
        mButtonBindFacebook = (Button) findViewById(R.id.bt_bind_facebook);
        mCheckBoxShareWB = (CheckBox) findViewById(R.id.cb_share);
        mRelativeLayoutShareWB = (RelativeLayout) findViewById(R.id.rl_sharewb);

        /**
         * qq登录
         */
        mButtonBindQQ = (Button) findViewById(R.id.bt_bind_qq);
        // In the com.velverio.iqdii package the branch is empty, so the buttons keep their layout
        // visibility.
        if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)||"com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
        	
        }else{
        	mButtonBindSina.setVisibility(View.GONE);
            mButtonBindFacebook.setVisibility(View.GONE);
        	mButtonBindQQ.setVisibility(View.GONE);
        	mButtonBindJYB_Trade.setVisibility(View.VISIBLE);
        	if("com.fennoto.gks".equals(BaseApplaction.curentPKGName)){
        		mButtonBindJYB_Trade.setBackgroundResource(R.drawable.selector_comm_login_gks);
        	}else if("com.fennoto.fmx".equals(BaseApplaction.curentPKGName)){
        		mButtonBindJYB_Trade.setBackgroundResource(R.drawable.selector_comm_login_fmx);
        	}else if("com.fennoto.mrs".equals(BaseApplaction.curentPKGName)){
        		mButtonBindJYB_Trade.setBackgroundResource(R.drawable.selector_comm_login_mrs);
        	}else if("com.fennoto.psl".equals(BaseApplaction.curentPKGName)){
        		mButtonBindJYB_Trade.setBackgroundResource(R.drawable.selector_comm_login_psl);
        	}else if("com.fennoto.gcs".equals(BaseApplaction.curentPKGName)){
        		mButtonBindJYB_Trade.setBackgroundResource(R.drawable.selector_comm_login_gcs);
        	}else if("com.fennoto.blu".equals(BaseApplaction.curentPKGName)){
        		mButtonBindJYB_Trade.setBackgroundResource(R.drawable.selector_comm_login_blu);
        	}else if("com.fennoto.hni".equals(BaseApplaction.curentPKGName)){
        		mButtonBindJYB_Trade.setBackgroundResource(R.drawable.selector_comm_login_hni);
        	}
        }
        
        
    }

    private void init() {
        // A "flag" extra of "1" leads to the expired-login toast and a trade logout.
        String flag_out = getIntent().getStringExtra("flag");
        if (null != flag_out && "1".endsWith(flag_out) && isVisible) {
            ToastUtils.show(this, "登录信息已失效!请重新登录");
            isVisible = false;

            // The trade state becomes -1 with isLogout set. Because the send is in finally,
            // mHandlerTrade gets code 0 and calls exitTrade even if setting the flags throws.
            new Thread(new Runnable() {

                @Override
				public void run() {
                    try {
                    	TraderHelpUtil.tradeLoginState = -1;
                    	TraderHelpUtil.isLogout = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        mHandlerTrade.sendEmptyMessage(0);
                    }
                }
            }).start();
        }

        // Views must be found before initNeedShareWB and setListenners touch them. The dialog is
        // only needed once a click shows it, so it is built last.
        initSinaWeibo();
        initQQ();
        findViews();
        initNeedShareWB();
        setListenners();
        initDialogLoading();
    }

    private void initDialogLoading() {
        mDialogLoading = new Dialog(this, R.style.MyDialog);
        mDialogLoading.setContentView(R.layout.ly_comm_dialog_loading);
    }

    /**
     * When sharing is off, the share row is hidden but still takes up its space, because it is
     * INVISIBLE rather than GONE.
     */
    private void initNeedShareWB() {
        if (mSharePreferenceUtil.needShareWB()) {
            mCheckBoxShareWB.setChecked(true);
        } else {
            mRelativeLayoutShareWB.setVisibility(View.INVISIBLE);
        }
    }

    private void initQQ() {
        // The QQ app id comes from string resources, and the instance is bound to the application
        // context.
        mTencent = Tencent.createInstance(getResources().getString(R.string.login_qq_app_id), getApplicationContext());
    }

    private void initSinaWeibo() {
    	
		// The comma-separated scope and the redirect address are passed, with the Weibo app id
		// from resources, into mAuthInfo, which mSsoHandler is built from. onClick and
		// onActivityResult both use mSsoHandler afterwards.
		String scope = "email,direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog,invitation_write";
		b mAuthInfo = new b(this, getResources().getString(R.string.weibo_appid), "http://www.sina.com", scope);
        mSsoHandler = new a(this, mAuthInfo);
    }

    private void setListenners() {
        mButtonLogin.setOnClickListener(this);
        mButtonBindSina.setOnClickListener(this);
        mButtonBindFacebook.setOnClickListener(this);
        mButtonBindQQ.setOnClickListener(this);
        mButtonBindJYB.setOnClickListener(this);
        mButtonBindJYB_Trade.setOnClickListener(this);
    }

    /**
     * 关闭程序加载 dialog
     */
    public void closeDialog() {
        // Does nothing once the activity is destroyed or finishing, and ignores any exception
        // thrown by dismiss.
        if (alive && !isFinishing()) if (mDialogLoading.isShowing()) try {
            mDialogLoading.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes first to the active Facebook session, if any, and then to the Weibo
        // handler, so whichever SDK started the flow can complete it.
        if (null != Session.getActiveSession()) {
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        }

        if (null != mSsoHandler) {
            mSsoHandler.a(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_loging) {
				anonymousLogin();
        } else if (id == R.id.bt_bind_sina) {
                // Each social listener gets this activity, mHandler, mDataManager and 0 so it can
                // report its outcome through the handler codes. The Weibo one also gets the share
                // preference.
                mSsoHandler.a(new WeiboAuthDialogListener(this, mHandler, mDataManager, 0, mSharePreferenceUtil.needShareWB()));
        } else if (id == R.id.bt_bind_facebook) {
                Session.openActiveSession(this, true, new FacebookAuthDialogListener(this, mHandler, mDataManager, 0));
        } else if (id == R.id.bt_bind_qq) {
                mTencent.login(this, "all", new QQAuthDialogListener(this, mHandler, mDataManager, 0));
        } else if (id == R.id.bt_bind_jyb) {
                Intent i = new Intent();
                i.setClass(this, JYBPassPortLoginActivity.class);
                startActivity(i);
        } else if (id == R.id.bt_bind_jyb_trade) {
                Intent i = new Intent();
                // The target class is looked up by name from
                // TraderHelpUtil.tradeLoginFreeActivity, and this screen is then finished.
                i.setClass(this, TraderHelpUtil.StringToClass(TraderHelpUtil.tradeLoginFreeActivity));
                startActivity(i);
                finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_comm_jyb_login_activity);
        init();
    }

    @Override
    protected void onDestroy() {
        // Set before dismissing so that later closeDialog calls skip the dialog. Dismissing here
        // keeps a dialog from outliving its window.
        alive = false;
        if (mDialogLoading != null) if (mDialogLoading.isShowing()) try {
            mDialogLoading.dismiss();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for Back swallows it, so this screen cannot be left with Back. All other
        // keys get the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void showDialog() {
        mDialogLoading.show();
    }
}
