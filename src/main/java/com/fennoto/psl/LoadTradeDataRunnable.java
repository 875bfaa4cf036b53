/*
 * Loads orders for a date range into tradeRecords, then signals dataHandler with message 1. A
 * session is made with server index 0 when loginInfo is still null. Only fromCode is compared with
 * today's date in dateFormat: a match queries today's orders into todayRecordList and ignores
 * toCode, and any other start date queries the range into pendingRecordList.
 */
package com.fennoto.psl;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.fennoto.TradeState;
import com.fennoto.psl.session.BaseSession;

import java.util.Calendar;

//加载交易数据
final class LoadTradeDataRunnable implements Runnable {
	final PSLMainActivity activity;
	private final String fromCode;
	private final String toCode;

	LoadTradeDataRunnable(PSLMainActivity activity, String fromCode, String toCode) {
		this.activity = activity;
		this.fromCode = fromCode;
		this.toCode = toCode;
	}

	public final void run() {
		try {
			//登录信息
			if (this.activity.loginInfo == null) {
				this.activity.loginInfo = BaseSession.getInstance(0);
			}

			//当前交易
			if (this.fromCode.equals(TraderHelpUtil.calendarToString(Calendar
					.getInstance(), this.activity.dateFormat))) {
				PSLMainActivity target = this.activity;
				BaseSession session = this.activity.loginInfo;
				String sessionId = TradeState.sessionId;
				target.todayRecordList = session.queryOrders();
				target = this.activity;
				session = this.activity.loginInfo;
				// fillStockNames receives the list just stored and its result replaces it, so the
				// query has to run first.
				target.todayRecordList = session.fillStockNames(this.activity.todayRecordList,
						PSLMainActivity.mQueryDataMgr);
				// Both branches fill tradeRecords, here from todayRecordList and below from
				// pendingRecordList.
				this.activity.tradeRecords = this.activity.todayRecordList.orders;
			} else {
				//历史记录
				PSLMainActivity target = this.activity;
				BaseSession session = this.activity.loginInfo;
				
				String sessionId = TradeState.sessionId;
				target.pendingRecordList = session.queryOrdersBetween(this.fromCode, this.toCode);
				target = this.activity;
				session = this.activity.loginInfo;
				target.pendingRecordList = session.fillStockNames(this.activity.pendingRecordList,
						PSLMainActivity.mQueryDataMgr);
				this.activity.tradeRecords = this.activity.pendingRecordList.orders;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// No list, so the handler reports the failure instead of showing the old one.
			this.activity.tradeRecords = null;
		} finally {
			this.activity.dataHandler.sendEmptyMessage(1);
		}

	}
}
