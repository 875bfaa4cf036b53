/*
 * Base for trade screens. It caches Resources in res, shares one static QueryDataMgr and GCUtil
 * across all trade screens, and manages one lazily made ProgressDialog per activity. Subclasses
 * call showLoadingDialog and dismissLoadingDialog around work, and override onClick when needed.
 */
package com.velverio.iqdii.trade;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.util.GCUtil;

/**
 * 交易界面基类: 资源, 交易数据 (QueryDataMgr), 加载框, 返回键
 */
public class TradeBaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate, so it is null before super.onCreate has run.
     */
    public Resources res;
    /** 交易界面共用的数据接口 */
    public static QueryDataMgr mQueryDataMgr;
    /**
     * One static instance shared by every trade screen.
     */
    public static GCUtil mGcUtil = new GCUtil();
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getResources();
    }

    /**
     * The dialog is made on the first call and reused after that, so repeated calls never stack
     * dialogs.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Safe to call when nothing was shown or it is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** 返回键按默认处理 */
    public boolean backKeyDown(int keyCode, KeyEvent event) {
        // Goes straight to BaseActivity's onKeyDown, so a subclass that overrides onKeyDown can
        // still fall back to the default.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty default so subclasses can be registered as click listeners and override it only when
     * they need to.
     */
    @Override
    public void onClick(View v) {
    }
}
