/*
 * Gives every screen the shared settings, application, login info and image loader, and builds its
 * own DataManager in onCreate. The static fields are filled by BaseApplaction.onCreate, so they
 * stay null until the application has started. onPause plays a pending AnimCommon transition once.
 * The long-click helper captures and shares the window, and the other helpers read settings,
 * market type and network info.
 */
package com.velverio.iqdii.comm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.CommonParams;
import com.velverio.iqdii.login.LoginInfo;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;

/**
 * 界面基类: 设置, 应用服务器客户端, 登录信息, 图片加载
 */
public class BaseActivity extends Activity {

    /** 设置与应用, 由 BaseApplaction 启动时设定 */
    public static SharePreferenceUtil mSharePreferenceUtil;
    public static BaseApplaction mBaseApplaction;
    public DataManager mDataManager;
    /** 当前登录信息, 即 MarketUserManager.loginInfo */
    public LoginInfo loginInfo = MarketUserManager.loginInfo;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options = DisplayImageOptions.createSimple();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null until onCreate runs, so subclasses must call super.onCreate before they use it.
        mDataManager = new DataManager(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // AnimCommon.set 设下的切换动画用一次
        if (AnimCommon.in != 0 && AnimCommon.out != 0) {
            // Both ids must be nonzero; if only one is set, neither is applied and the pair stays
            // pending.
            overridePendingTransition(AnimCommon.in, AnimCommon.out);
            AnimCommon.clear();
        }
    }

    /**
     * 公共请求参数
     */
    public CommonParams getCommonParams() {
        return Utils.getCommonParams(this);
    }

    /**
     * 行情类型(MarketUserManager.marketType)
     */
    public int getMarketStauts() {
        return MarketUserManager.marketType;
    }

    /**
     * 长按该视图时分享当前界面的截图
     */
    public void setLongClickShareView(View view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                View root = getWindow().getDecorView();
                // Draws the whole decor view into a full-size ARGB bitmap and stores it in the
                // shared image store, titled with the activity title. It then shares the returned
                // content URI through a chooser.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                String uri = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, String.valueOf(getTitle()), null);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
                startActivity(Intent.createChooser(intent, getTitle()));
                return true;
            }
        });
    }

    /**
     * 内置头像: 设置中的头像名(如 "i1")对应的图片, 没有时为 null
     */
    public Drawable getHeadIconDrawable() {
        // getIdentifier returns 0 when the stored name has no matching drawable in this package,
        // which leads to null.
        int id = getResources().getIdentifier(mSharePreferenceUtil.getCurrentUserIcon(), "drawable", getPackageName());
        return id == 0 ? null : getResources().getDrawable(id);
    }

    /**
     * 本机 WLAN 的 MAC 地址
     */
    public static String getMacAddress() {
        // Goes through the static application that BaseApplaction.onCreate sets, so it needs that
        // to have run.
        WifiManager wifi = (WifiManager) mBaseApplaction.getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }
}
