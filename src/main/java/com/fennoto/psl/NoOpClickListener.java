/*
 * Dialog click listener that ignores both the dialog and the button index, taking no action at
 * all.
 */
package com.fennoto.psl;

import android.content.DialogInterface;

//空监听事件
final class NoOpClickListener implements DialogInterface.OnClickListener {
	final PSLMainActivity activity;

	NoOpClickListener(PSLMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
