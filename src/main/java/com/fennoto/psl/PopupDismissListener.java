/*
 * Dismiss callback for the activity's popup window; its onDismiss does nothing, so closing the
 * popup triggers no further work.
 */
package com.fennoto.psl;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
	final PSLLoginMainActivity activity;
	
	PopupDismissListener(PSLLoginMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onDismiss() {
	}
}
