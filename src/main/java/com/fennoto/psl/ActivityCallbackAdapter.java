/*
 * Date-selection listener that passes each chosen date text and its type code unchanged to the
 * activity's notifyResult.
 */
package com.fennoto.psl;

import com.fennoto.DateSelectListener;

final class ActivityCallbackAdapter implements DateSelectListener {
	final PSLMainActivity activity;

	ActivityCallbackAdapter(PSLMainActivity activity) {
		this.activity = activity;
	}

	public final void onDateSelected(String text, int type) {
		activity.notifyResult(text, type);
	}
}
