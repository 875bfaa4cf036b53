/*
 * Turns each reload callback into message 7 on the activity's dataHandler, leaving the handling to
 * that code.
 */
package com.fennoto.psl;

import com.fennoto.ReloadCallback;

//重新加载数据回调
final class ReloadMessageCallback implements ReloadCallback {
	final PSLMainActivity activity;

	ReloadMessageCallback(PSLMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReload() {
		this.activity.dataHandler.sendEmptyMessage(7);
	}
}
