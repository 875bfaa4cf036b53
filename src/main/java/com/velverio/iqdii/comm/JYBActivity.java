/*
 * Runs the start-up screen that prepares local data and then hands off to the anonymous login.
 * onCreate sets the layout, registers the WeChat API, starts the TradeNetInfoBroadcast check timer
 * and calls init. init opens the FinalDb and copies the stored server addresses into Constants. It
 * then calls getMarketStauts and, after a 5-second delay, starts AnonymousLoginRunnable on a new
 * thread, which ends by finishing this activity. initDelegateService and initXML seed broker
 * records in the database and copy the delegatephone XML assets into private storage.
 * onActivityResult sends a successful login_request_code result on to MainTabActivity.
 */
package com.velverio.iqdii.comm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.ServiceBean;
import com.velverio.iqdii.trade.service.TradeNetInfoBroadcast;
import com.velverio.iqdii.util.FileOperate;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.sina.weibo.sdk.a.a.a;
import com.sina.weibo.sdk.a.b;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.tsz.afinal.FinalDb;

import org.apache.http.util.EncodingUtils;

public class JYBActivity extends BaseActivity implements ChangeTheme {

    /**
     * Created and registered in onCreate with the weixin_appid string resource.
     */
    private IWXAPI api;

    /**
     * Assigned by initFinalDB, which init runs first. initDelegateService saves through it, so
     * calling that method before init would dereference null.
     */
    FinalDb mFinalDb;

    /**
     * Request code checked in onActivityResult. A result with this code and RESULT_OK closes this
     * screen and opens MainTabActivity.
     */
    public static final int login_request_code = 0x65;
    // SSO 授权认证实例
    private a mSsoHandler;

    @SuppressLint("SdCardPath")
    private void copyFile(String assetPath) {
        AssetManager mngr = getAssets();
        try {
            final InputStream isStream = mngr.open(assetPath);

            byte[] mybyte = new byte[1024];
            int
                    ch;
            final OutputStream svStream = openFileOutput(assetPath.split
                    ("/")[1], MODE_PRIVATE);
            // read returns -1 at end of stream. The last chunk can be shorter than the buffer, so
            // only ch bytes are written each time.
            while ((ch = isStream.read(mybyte)) != -1) {
                svStream.write(mybyte, 0, ch);
            }
            isStream.close();
            svStream.flush();
            svStream.close();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    /**
     * Order matters here. The database and the Constants server settings are set up synchronously
     * before the login task is scheduled. The 5000 ms delay is posted to mHandler, so the runnable
     * below runs on the main thread, and only the login itself moves to a worker thread.
     */
    final void init() {
        initFinalDB();
        initServerConfig();
        getMarketStauts();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the delay fires, not when init is called. The task gets a
                // copy of the value, and the stored flag is cleared only after a successful login.
                final boolean firstTime = mSharePreferenceUtil.isFristTime();
                // 匿名登录在后台线程进行
                new Thread(new AnonymousLoginRunnable(JYBActivity.this, firstTime)).start();
            }
        }, 5000);
    }

    /**
     * Saves one ServiceBean per broker key through mFinalDb: setChs gets the simplified-character
     * name and setCht the traditional one. There are 23 keys, the same set as the delegatephone
     * asset files in initXML. Each call saves all entries again with no existence check in this
     * method. Requires init to have run so that mFinalDb is set.
     */
    public final void initDelegateService() {
        ServiceBean tsci = new ServiceBean();
        tsci.setKey("TSCI");
        tsci.setChs("捷利港信");
        tsci.setCht("捷利港信");
        mFinalDb.save(tsci);

        ServiceBean pas = new ServiceBean();
        pas.setKey("PAS");
        pas.setChs("中国平安证券(香港)");
        pas.setCht("中國平安證券(香港)");
        mFinalDb.save(pas);

        ServiceBean gds = new ServiceBean();
        gds.setKey("GDS");
        gds.setChs("国都证券(香港)");
        gds.setCht("國都證券(香港)");
        mFinalDb.save(gds);

        ServiceBean ecg = new ServiceBean();
        ecg.setKey("ECG");
        ecg.setChs("英皇证券");
        ecg.setCht("英皇證券");
        mFinalDb.save(ecg);

        ServiceBean gfs = new ServiceBean();
        gfs.setKey("GFS");
        gfs.setChs("广发证券(香港)");
        gfs.setCht("廣發證券(香港)");
        mFinalDb.save(gfs);

        ServiceBean pru = new ServiceBean();
        pru.setKey("PRU");
        pru.setChs("信诚证券");
        pru.setCht("信誠證券");
        mFinalDb.save(pru);

        ServiceBean tfs = new ServiceBean();
        tfs.setKey("TFS");
        tfs.setChs("海通国际");
        tfs.setCht("海通國際");
        mFinalDb.save(tfs);

        ServiceBean gtj = new ServiceBean();
        gtj.setKey("GTJ");
        gtj.setChs("国泰君安证券(香港)");
        gtj.setCht("國泰君安證券(香港)");
        mFinalDb.save(gtj);


        ServiceBean css = new ServiceBean();
        css.setKey("CSS");
        css.setChs("安信国际");
        css.setCht("安信國際");
        mFinalDb.save(css);

        ServiceBean ind = new ServiceBean();
        ind.setKey("IND");
        ind.setChs("兴证(香港)");
        ind.setCht("興證(香港)");
        mFinalDb.save(ind);

        ServiceBean cts = new ServiceBean();
        cts.setKey("CTS");
        cts.setChs("财通国际");
        cts.setCht("財通國際");
        mFinalDb.save(cts);

        ServiceBean qli = new ServiceBean();
        qli.setKey("QLI");
        qli.setChs("齐鲁国际");
        qli.setCht("齊魯國際");
        mFinalDb.save(qli);

        ServiceBean csc = new ServiceBean();
        csc.setKey("CSC");
        csc.setChs("中信建投");
        csc.setCht("中信建投");
        mFinalDb.save(csc);

        ServiceBean cjs = new ServiceBean();
        cjs.setKey("CJS");
        cjs.setChs("长江证券(香港)");
        cjs.setCht("長江證券(香港)");
        mFinalDb.save(cjs);

        ServiceBean hbf = new ServiceBean();
        hbf.setKey("HBF");
        hbf.setChs("许氏兄弟");
        hbf.setCht("許氏兄弟");
        mFinalDb.save(hbf);


        ServiceBean hni = new ServiceBean();
        hni.setKey("HNI");
        hni.setChs("复星恒利证券");
        hni.setCht("復星恆利證券");
        mFinalDb.save(hni);

        ServiceBean cci = new ServiceBean();
        cci.setKey("CCI");
        cci.setChs("中州国际");
        cci.setCht("中州國際");
        mFinalDb.save(cci);

        ServiceBean pst = new ServiceBean();
        pst.setKey("PST");
        pst.setChs("盛德交易宝");
        pst.setCht("盛德交易寶");
        mFinalDb.save(pst);

        ServiceBean qhs = new ServiceBean();
        qhs.setKey("QHS");
        qhs.setChs("前海股票通");
        qhs.setCht("前海股票通");
        mFinalDb.save(qhs);

        ServiceBean lbl = new ServiceBean();
        lbl.setKey("LBL");
        lbl.setChs("狮子证券");
        lbl.setCht("獅子證券");
        mFinalDb.save(lbl);

        ServiceBean ces = new ServiceBean();
        ces.setKey("CES");
        ces.setChs("东航金融(港股)");
        ces.setCht("东航金融(港股)");
        mFinalDb.save(ces);

        ServiceBean vic = new ServiceBean();
        vic.setKey("VIC");
        vic.setChs("胜利移动");
        vic.setCht("勝利移動");
        mFinalDb.save(vic);

        ServiceBean bcs = new ServiceBean();
        bcs.setKey("BCS");
        bcs.setChs("富荣证券");
        bcs.setCht("富荣證券");
        mFinalDb.save(bcs);
    }

    private void initFinalDB() {
        mFinalDb = FinalDb.create(this);
    }

    /**
     * Copies the six server addresses kept by SharePreferenceUtil into the static Constants
     * fields. Constants.initUrls is called only after all six are assigned.
     */
    private void initServerConfig() {

        new Thread() {
            @Override
            public void run() {
            }
        }.start();

        SharePreferenceUtil shp = new SharePreferenceUtil(this);
        Constants.PRICE_SERVER = shp.getPriceServer();
        Constants.NEWS_SERVER = shp.getNewsServer();
        Constants.F10_SERVER = shp.getF10Server();
        Constants.JYQ_SERVER = shp.getjyqServer();
        Constants.GATE_SERVER = shp.getGateServer();
        Constants.RDS_SERVER = shp.getRdsServer();
        Constants.initUrls();

        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    /**
     * The activity is built on the main thread, so this handler is bound to the main looper. init
     * uses it for the 5-second delay.
     */
    private Handler mHandler = new Handler();

    private Handler startAccesshandler = new Handler() {
    };

    /**
     * Handles each of the 23 delegatephone assets twice. copyFile first writes the raw bytes to
     * private storage, for example as TSCI.xml. Then FileOperate.save receives the text from
     * getFromAssets under the bare key, for example TSCI. A failing copyFile is logged and the
     * remaining copies still run. An IOException from any save skips every later save.
     */
    public final void initXML() {
        copyFile("delegatephone/TSCI.xml");
        copyFile("delegatephone/PAS.xml");
        copyFile("delegatephone/GDS.xml");
        copyFile("delegatephone/ECG.xml");
        copyFile("delegatephone/GFS.xml");
        copyFile("delegatephone/PRU.xml");
        copyFile("delegatephone/TFS.xml");
        copyFile("delegatephone/GTJ.xml");
        copyFile("delegatephone/CSS.xml");
        copyFile("delegatephone/IND.xml");
        copyFile("delegatephone/CTS.xml");
        copyFile("delegatephone/QLI.xml");
        copyFile("delegatephone/CSC.xml");
        copyFile("delegatephone/CJS.xml");
        copyFile("delegatephone/HBF.xml");
        copyFile("delegatephone/HNI.xml");
        copyFile("delegatephone/CCI.xml");
        copyFile("delegatephone/PST.xml");
        copyFile("delegatephone/QHS.xml");
        copyFile("delegatephone/LBL.xml");
        copyFile("delegatephone/BCS.xml");
        copyFile("delegatephone/CES.xml");
        copyFile("delegatephone/VIC.xml");

        FileOperate fo = new FileOperate(this);
        try {
            fo.save("TSCI", getFromAssets("delegatephone/TSCI.xml"));
            fo.save("PAS", getFromAssets("delegatephone/PAS.xml"));
            fo.save("GDS", getFromAssets("delegatephone/GDS.xml"));
            fo.save("ECG", getFromAssets("delegatephone/ECG.xml"));
            fo.save("GFS", getFromAssets("delegatephone/GFS.xml"));
            fo.save("PRU", getFromAssets("delegatephone/PRU.xml"));
            fo.save("TFS", getFromAssets("delegatephone/TFS.xml"));
            fo.save("GTJ", getFromAssets("delegatephone/GTJ.xml"));
            fo.save("CSS", getFromAssets("delegatephone/CSS.xml"));
            fo.save("IND", getFromAssets("delegatephone/IND.xml"));
            fo.save("CTS", getFromAssets("delegatephone/CTS.xml"));
            fo.save("QLI", getFromAssets("delegatephone/QLI.xml"));
            fo.save("CSC", getFromAssets("delegatephone/CSC.xml"));
            fo.save("CJS", getFromAssets("delegatephone/CJS.xml"));
            fo.save("HBF", getFromAssets("delegatephone/HBF.xml"));
            fo.save("HNI", getFromAssets("delegatephone/HNI.xml"));
            fo.save("CCI", getFromAssets("delegatephone/CCI.xml"));
            fo.save("PST", getFromAssets("delegatephone/PST.xml"));
            fo.save("QHS", getFromAssets("delegatephone/QHS.xml"));
            fo.save("LBL", getFromAssets("delegatephone/LBL.xml"));
            fo.save("BCS", getFromAssets("delegatephone/BCS.xml"));
            fo.save("CES", getFromAssets("delegatephone/CES.xml"));
            fo.save("VIC", getFromAssets("delegatephone/VIC.xml"));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run on the UI thread because it builds and shows a dialog. The positive button only
     * dismisses the dialog and leaves this activity running. The negative button finishes the
     * activity and then dismisses the dialog.
     */
    final void showFalseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(JYBActivity.this);
        builder.setTitle("初始化服务器失败！");
        builder.setMessage("是否继续初始化？");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Sizes the buffer from available(), fills it with one read call and decodes it as UTF-8. The
     * stream is closed by try-with-resources. On any exception the stack trace is printed and ""
     * is returned, so callers see a failed read the same way as an empty asset.
     */
    public String getFromAssets(String fileName) {
        String result = "";
        try (InputStream in = getResources().getAssets().open(fileName)) {
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            result = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must pass. Any other request code, or a cancelled result, leaves this screen
        // open.
        if(requestCode == login_request_code && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(this, MainTabActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ly_comm_jyb_activity);

        // registerApp uses the same app id string that createWXAPI was given.
        api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.weixin_appid), false);
        api.registerApp(getResources().getString(R.string.weixin_appid));

        // 微博
        b authInfo = new b(this, getResources().getString(R.string.weibo_appid), "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new a(JYBActivity.this, authInfo);
        //启动定时器检查通讯状态
        TradeNetInfoBroadcast.getInstance().startCheckTimer();
        // init schedules the delayed login, which finishes this activity on either outcome.
        // Because of the delay, the layout set above stays on screen for at least 5 seconds plus
        // the login time.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
