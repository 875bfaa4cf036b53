/*
 * Shows a news title and summary taken from the "newstitle" and "newssummy" extras of the
 * launching intent. A missing extra leaves its TextView empty.
 */
package com.velverio.iqdii.news;

import android.os.Bundle;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;

/**
 * 新闻详情: 显示传入的标题("newstitle")与摘要("newssummy")
 */
public class NewsDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_news_detail);
        ((TextView) findViewById(R.id.tv_news_detail_title)).setText(getIntent().getStringExtra("newstitle"));
        ((TextView) findViewById(R.id.tv_news_detail_summary)).setText(getIntent().getStringExtra("newssummy"));
    }
}
