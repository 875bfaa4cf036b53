/*
 * Shows the trade disclaimer layout with no logic of its own.
 */
package com.velverio.iqdii.trade;

import android.app.Activity;
import android.os.Bundle;

import com.velverio.iqdii.R;

/**
 * 交易免责声明
 */
public class DisclaimerToTrade extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_disclaimer_activity);
    }
}
