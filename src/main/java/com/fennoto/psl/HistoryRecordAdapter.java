/*
 * Adapts the activity's historyRecords to trade_record_item rows and fills each through
 * TodayRecordAdapter.setRow, the same routine used for today's rows. The status code becomes a
 * localized name, with the raw code as fallback, and date and time are joined with a space.
 */
package com.fennoto.psl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velverio.iqdii.constant.TraderHelpUtil;

import com.fennoto.psl.model.HistoryRecord;

/**
 * Rows of the history page: the records loaded into historyRecords.
 */
final class HistoryRecordAdapter extends BaseAdapter {
    final PSLMainActivity activity;

    /**
     * marker is ignored; only the activity is kept.
     */
    HistoryRecordAdapter(PSLMainActivity activity, byte marker) {
        this.activity = activity;
    }

    public int getCount() {
        // A null list counts as empty, so the list can be shown before any history is loaded.
        return activity.historyRecords == null ? 0 : activity.historyRecords.size();
    }

    public Object getItem(int position) {
        return activity.historyRecords.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.trade_record_item, parent, false);
        }
        HistoryRecord record = activity.historyRecords.get(position);
        TodayRecordAdapter.setRow(activity, convertView, record.stockName, record.stockCode, record.side, record.price,
                record.quantity, TraderHelpUtil.getOrderStatusNameByCode(activity.res, record.status, record.status),
                record.formatDate() + " " + record.formatTime());
        return convertView;
    }
}
