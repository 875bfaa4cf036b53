/*
 * Turns each status-change callback into message 13 on the activity's dataHandler, leaving the
 * handling to that code.
 */
package com.fennoto.psl;

import com.fennoto.StatusCallback;

final class StatusMessageCallback implements StatusCallback {
	final PSLMainActivity activity;

	StatusMessageCallback(PSLMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStatusChanged() {
		this.activity.dataHandler.sendEmptyMessage(13);
	}
}
