/*
 * Dialog button listener that LoginTask attaches for result "-28". It opens PwdActivity from the
 * task's login activity. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing PwdActivity in the task
 * forward instead of stacking a new one.
 */
package com.fennoto.psl;

import android.content.DialogInterface;
import android.content.Intent;

import com.velverio.iqdii.trade.PwdActivity;

final class PwdActivityStarter implements DialogInterface.OnClickListener {
    final LoginTask loginTask;

    PwdActivityStarter(LoginTask task) {
        loginTask = task;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        Intent myIntent = new Intent(loginTask.activity, PwdActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        loginTask.activity.startActivity(myIntent);
    }
}
