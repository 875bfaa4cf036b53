/*
 * Refresh button in the server popup: it closes the popup, shows exactly one loading dialog, and
 * starts a new server list fetch through refreshServerList.
 */
package com.fennoto.psl;

import android.view.View;

final class ServerRefreshClickListener implements View.OnClickListener {
	final PSLLoginMainActivity activity;
	
	ServerRefreshClickListener(PSLLoginMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {	
		this.activity.popupWindow.dismiss();
		// Dismissing first leaves only one loading dialog showing.
		this.activity.dismissLoadingDialog();
		this.activity.showLoadingDialog();
		PSLLoginMainActivity.refreshServerList(this.activity);
	}
}
