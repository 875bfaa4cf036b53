/*
 * Opens the DisclaimerToTrade screen from the login activity each time the attached view is
 * clicked, using an explicit intent with no extras or flags.
 */
package com.fennoto.psl;

import android.content.Intent;
import android.view.View;

import com.velverio.iqdii.trade.DisclaimerToTrade;

final class DisclaimerClickListener implements View.OnClickListener {
    final PSLLoginMainActivity activity;

    DisclaimerClickListener(PSLLoginMainActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, DisclaimerToTrade.class);
        activity.startActivity(intent);
    }
}
