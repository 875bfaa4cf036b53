/*
 * Runs on a worker thread to reset TradeState.entities to an empty list, open a session and copy
 * its account info and query result into the activity. It then sends message 0 to the activity's
 * dataHandler so the screen can finish loading.
 */
package com.fennoto.psl;

import com.fennoto.TradeState;
import com.fennoto.psl.model.CashInfo;
import com.fennoto.psl.model.RecordListHolder;
import com.fennoto.psl.session.BaseSession;

import java.util.ArrayList;

final class DataLoadTask implements Runnable {
    final PSLMainActivity activity;

    DataLoadTask(PSLMainActivity host) {
        activity = host;
    }

    @Override
    public final void run() {
        try {
            TradeState.entities = new ArrayList<CashInfo>();
            activity.loginInfo = BaseSession.create(0);
            activity.accountList = activity.loginInfo.accountInfo;
            // Only element 1 of the query result is kept. If any step throws, stockQueryResult
            // keeps its earlier value, and the finally block still sends message 0.
            Object[] infos = activity.loginInfo.query(PSLMainActivity.mQueryDataMgr);
            activity.stockQueryResult = (RecordListHolder) infos[1];
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dataHandler.sendEmptyMessage(0);
        }
    }
}
