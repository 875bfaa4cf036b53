package com.fennoto.psl;

import android.view.View;

final class RefreshClickListener2 implements View.OnClickListener {
	final PSLLoginMainActivity activity;
	
	RefreshClickListener2(PSLLoginMainActivity activity) {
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
