/*
 * Logs out the session from BaseSession.getInstance(0). The logged-out flags are set only if
 * logout returns normally, yet message 0 reaches the activity's resultHandler in every case.
 */
package com.fennoto.psl;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.fennoto.psl.session.BaseSession;

//登出线程
final class LogoutRunnable implements Runnable {
	final ExitTradeConfirmListener owner;

	LogoutRunnable(ExitTradeConfirmListener owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			//交易线程登出
			BaseSession session = BaseSession.getInstance(0);
			session.logout();
			TraderHelpUtil.tradeLoginState = -1;
			TraderHelpUtil.isLogout = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.owner.activity.resultHandler.sendEmptyMessage(0);
		}

	}
}
