/*
 * Turns each refresh callback into message 5 on dataHandler, leaving the real work to that
 * handler.
 */
package com.fennoto.psl;

import com.fennoto.RefreshCallback;

final class RefreshMessageCallback implements RefreshCallback {
	final PSLMainActivity activity;

	RefreshMessageCallback(PSLMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		this.activity.dataHandler.sendEmptyMessage(5);
	}
}
