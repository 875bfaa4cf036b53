/*
 * Popup dismiss listener that calls TraderHelpUtil.setWindowAlphaToLight on the activity each time
 * the popup closes, however it was closed.
 */
package com.fennoto.psl;

import android.widget.PopupWindow;

import com.velverio.iqdii.constant.TraderHelpUtil;

//弹窗关闭时恢复窗口亮度的监听器
final class WindowAlphaResetListener implements PopupWindow.OnDismissListener {
	final PSLMainActivity activity;

	WindowAlphaResetListener(PSLMainActivity activity) {
		this.activity = activity;
	}

	public final void onDismiss() {
		TraderHelpUtil.setWindowAlphaToLight(this.activity);//恢复背景亮度
	}
}
