/*
 * Loads today's orders into todayRecordList and tradeRecords, then builds modifyOrders from them,
 * the list that the order list adapter and its click listener index by position. Message 4 to
 * dataHandler follows.
 */
package com.fennoto.psl;

import com.fennoto.TradeState;
import com.fennoto.psl.session.BaseSession;
import com.fennoto.psl.model.TradeRecord;

import java.util.ArrayList;
import java.util.Iterator;

//加载委托列表
final class LoadOrderListRunnable implements Runnable {
	final PSLMainActivity activity;

	LoadOrderListRunnable(PSLMainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			PSLMainActivity target = this.activity;
			BaseSession session = this.activity.loginInfo;
			String sessionId = TradeState.sessionId;
			target.todayRecordList = session.queryOrders();
			target = this.activity;

			session = this.activity.loginInfo;
			target.todayRecordList = session.fillStockNames(this.activity.todayRecordList,
					PSLMainActivity.mQueryDataMgr);
			this.activity.tradeRecords = this.activity.todayRecordList.orders;
			// A fresh list is built on each run, so orders from an earlier load never linger in
			// modifyOrders.
			this.activity.modifyOrders = new ArrayList();
			Iterator iterator = this.activity.tradeRecords.iterator();
			
			//过滤指定状态的委托
			while (iterator.hasNext()) {
				TradeRecord record = (TradeRecord) iterator.next();

				String status = record.operator;
				// Orders whose operator code is AJ, BJ, EJ, CA or EX are left out; any other code,
				// null included, is kept because the literals are the receivers of equals.
				if (!"AJ".equals(status) && !"BJ".equals(status) && !"EJ".equals(status)
						&& !"CA".equals(status) && !"EX".equals(status)) {
					this.activity.modifyOrders.add(record);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// No list, so the handler reports the failure instead of showing the old one.
			this.activity.modifyOrders = null;
		} finally {
			// Always sent, even after an exception, which leaves modifyOrders null.
			this.activity.dataHandler.sendEmptyMessage(4);
		}

	}
}
