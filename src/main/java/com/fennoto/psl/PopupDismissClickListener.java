/*
 * Click listener that closes the popup window given at construction on any click; the window's
 * dismiss listener, if set, then runs.
 */
package com.fennoto.psl;

import android.view.View;
import android.widget.PopupWindow;

//将显示窗口设置为隐藏监听器
final class PopupDismissClickListener implements View.OnClickListener {
	final PSLMainActivity activity;
	private final PopupWindow popupWindow;

	PopupDismissClickListener(PSLMainActivity activity, PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	public final void onClick(View view) {
		this.popupWindow.dismiss();
	}
}
