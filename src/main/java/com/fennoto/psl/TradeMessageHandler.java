/*
 * Handles two message codes for the trade screen: 0 exits trade through the shared application
 * object, clears brokerTradeLogin and opens the main tab; 1 calls onQuoteLoaded; other codes are
 * ignored.
 */
package com.fennoto.psl;

import android.os.Handler;
import android.os.Message;

import com.velverio.iqdii.comm.BaseApplaction;

//交易消息Handler
final class TradeMessageHandler extends Handler {
	final PSLMainActivity activity;

	TradeMessageHandler(PSLMainActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		//退出交易
		case 0:
			PSLMainActivity.mBaseApplaction.exitTrade();
			BaseApplaction.brokerTradeLogin = false;
			this.activity.openMainTab();
			break;
		case 1:
			this.activity.onQuoteLoaded();
		}

	}
}
