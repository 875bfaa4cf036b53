/*
 * Loads trade history for a date range given as two date strings in the activity's dateFormat,
 * then signals dataHandler with message 2. When both ends are the same day the result goes to
 * historyRecordList, otherwise to pendingHistoryList; either way historyRecords ends up as that
 * list's history once stock names are filled in.
 */
package com.fennoto.psl;

import com.fennoto.TradeState;
import com.fennoto.psl.session.BaseSession;
import com.velverio.iqdii.constant.TraderHelpUtil;

import java.util.Calendar;

//加载历史记录
final class LoadHistoryRunnable implements Runnable {
	final PSLMainActivity activity;
	private final String fromCode;
	private final String toCode;

	LoadHistoryRunnable(PSLMainActivity activity, String fromCode, String toCode) {
		this.activity = activity;
		this.fromCode = fromCode;
		this.toCode = toCode;
	}

	public final void run() {
		try {
			//查询同一时间的历史委托记录
			if (this.fromCode.equals(this.toCode)) {
				// A one-day range equal to today's date uses queryTrades; any other single day is
				// asked for as a range from that day to itself.
				PSLMainActivity target = this.activity;
				BaseSession session = this.activity.loginInfo;
				String sessionId = TradeState.sessionId;
				// 当日成交; 同一个过去的日子按日期查
				target.historyRecordList = this.fromCode.equals(TraderHelpUtil.calendarToString(Calendar.getInstance(), this.activity.dateFormat))
						? session.queryTrades() : session.queryTradesBetween(this.fromCode, this.toCode);
				target = this.activity;
				session = this.activity.loginInfo;
				target.historyRecordList = session.fillStockNames(this.activity.historyRecordList,
						PSLMainActivity.mQueryDataMgr);
				this.activity.historyRecords = this.activity.historyRecordList.history;
			//查询不同时间的历史委托记录
			} else {
				PSLMainActivity target = this.activity;
				BaseSession session = this.activity.loginInfo;
				String sessionId = TradeState.sessionId;
				target.pendingHistoryList = session.queryTradesBetween(this.fromCode, this.toCode);
				target = this.activity;
				session = this.activity.loginInfo;
				target.pendingHistoryList = session.fillStockNames(this.activity.pendingHistoryList,
						PSLMainActivity.mQueryDataMgr);
				this.activity.historyRecords = this.activity.pendingHistoryList.history;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// No list, so the handler reports the failure instead of showing the old one.
			this.activity.historyRecords = null;
		} finally {
			// Sent in finally, so the handler hears back after success and after failure alike.
			this.activity.dataHandler.sendEmptyMessage(2);
		}

	}
}
