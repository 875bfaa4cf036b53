package com.fennoto.psl;

import com.fennoto.TradeState;
import com.fennoto.psl.session.BaseSession;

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
				PSLMainActivity target = this.activity;
				BaseSession session = this.activity.loginInfo;
				String sessionId = TradeState.sessionId;
				target.askList = session.queryTrades();
				target = this.activity;
				session = this.activity.loginInfo;
				target.askList = session.fillStockNames(this.activity.askList,
						PSLMainActivity.mQueryDataMgr);
				this.activity.historyRecords = this.activity.askList.history;
			//查询不同时间的历史委托记录
			} else {
				PSLMainActivity target = this.activity;
				BaseSession session = this.activity.loginInfo;
				String sessionId = TradeState.sessionId;
				target.bidList = session.queryTradesBetween(this.fromCode, this.toCode);
				target = this.activity;
				session = this.activity.loginInfo;
				target.bidList = session.fillStockNames(this.activity.bidList,
						PSLMainActivity.mQueryDataMgr);
				this.activity.historyRecords = this.activity.bidList.history;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Always sent, even after an exception, so the UI is told that loading ended.
			this.activity.dataHandler.sendEmptyMessage(2);
		}

	}
}
