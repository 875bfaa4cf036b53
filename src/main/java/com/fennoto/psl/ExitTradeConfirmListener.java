/*
 * Each click on the dialog button starts one new thread running a LogoutRunnable given this
 * listener. The click returns without waiting, and repeated clicks start more threads.
 */
package com.fennoto.psl;

import android.content.DialogInterface;

//退出提示按钮
final class ExitTradeConfirmListener implements DialogInterface.OnClickListener {
	final PSLMainActivity activity;

	ExitTradeConfirmListener(PSLMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Logout runs on a new thread, so session.logout does not block the dialog's thread.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		(new Thread(new LogoutRunnable(this))).start();//新启动登出线程
	}
}
