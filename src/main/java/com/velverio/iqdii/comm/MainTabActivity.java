/*
 * Builds the main screen as a TabHost with a single content tab tagged "mystock_tab" and looks up
 * the bottom bar's layouts, icons and labels. Every view is kept in a static field, so other
 * screens can reach the tab bar without holding a reference to this activity. All lookups run
 * after setContentView in onCreate, and the my-stock icon starts out selected.
 */
package com.velverio.iqdii.comm;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.velverio.iqdii.R;

/**
 * 主界面: 自选股标签("mystock_tab")与底部标签栏; 标签栏的视图为静态, 交易界面返回时据此选中自选股
 */
public class MainTabActivity extends TabActivity {

    /**
     * These static fields hold views from the most recently created instance and stay null until
     * its onCreate runs.
     */
    public static TabHost mTabHost;
    public static View mRelativeLayoutMarkets;
    public static View mRelativeLayoutNews;
    public static View mRelativeLayoutTrade;
    public static View mRelativeLayoutMe;
    public static ImageView mImageViewMyStock;
    public static ImageView mImageViewMarket;
    public static ImageView mImageViewNews;
    public static ImageView mImageViewTrade;
    public static ImageView mImageViewMe;
    public static TextView mTextViewMyStock;
    public static TextView mTextViewMarket;
    public static TextView mTextViewNews;
    public static TextView mTextViewTrade;
    public static TextView mTextViewMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ly_comm_main_tab_activity);

        mTabHost = getTabHost();
        // Only this tab is added; the other bar items are plain views found below, not TabHost
        // tabs.
        mTabHost.addTab(mTabHost.newTabSpec("mystock_tab").setIndicator(getString(R.string.main_tab_mystock))
                .setContent(R.id.main_tab_mystock_content));

        mRelativeLayoutMarkets = findViewById(R.id.rl_main_tab_market);
        mRelativeLayoutNews = findViewById(R.id.rl_main_tab_news);
        mRelativeLayoutTrade = findViewById(R.id.rl_main_tab_trade);
        mRelativeLayoutMe = findViewById(R.id.rl_main_tab_me);
        mImageViewMyStock = (ImageView) findViewById(R.id.iv_main_tab_mystock);
        mImageViewMarket = (ImageView) findViewById(R.id.iv_main_tab_market);
        mImageViewNews = (ImageView) findViewById(R.id.iv_main_tab_news);
        mImageViewTrade = (ImageView) findViewById(R.id.iv_main_tab_trade);
        mImageViewMe = (ImageView) findViewById(R.id.iv_main_tab_me);
        mTextViewMyStock = (TextView) findViewById(R.id.tv_main_tab_mystock);
        mTextViewMarket = (TextView) findViewById(R.id.tv_main_tab_market);
        mTextViewNews = (TextView) findViewById(R.id.tv_main_tab_news);
        mTextViewTrade = (TextView) findViewById(R.id.tv_main_tab_trade);
        mTextViewMe = (TextView) findViewById(R.id.tv_main_tab_me);
        // Marks my-stock as the selected item at start; the other icons keep their default state.
        mImageViewMyStock.setSelected(true);
    }
}
