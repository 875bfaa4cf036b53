/*
 * Shows the psl_setting layout; any view that has this activity as its click listener closes the
 * screen.
 */
package com.fennoto.psl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Trade settings screen opened from the trading screen; its back button closes it.
 */
public class PSLSetingActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.psl_setting);
        findViewById(R.id.setting_back_button).setOnClickListener(this);
    }

    /**
     * v is ignored, so every view registered here finishes the activity.
     */
    public void onClick(View v) {
        finish();
    }
}
