package com.fennoto.psl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.constant.TraderHelpUtil;

import com.fennoto.psl.model.TradeRecord;

/**
 * Rows of today's orders page: the orders loaded into tradeRecords.
 */
final class TodayRecordAdapter extends BaseAdapter {
    final PSLMainActivity activity;

    /**
     * The marker argument is not stored; only the activity is kept.
     */
    TodayRecordAdapter(PSLMainActivity activity, byte marker) {
        this.activity = activity;
    }

    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getItem or getView for
        // rows.
        return activity.tradeRecords == null ? 0 : activity.tradeRecords.size();
    }

    public Object getItem(int position) {
        return activity.tradeRecords.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable after tradeRecords is
        // reloaded.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. When a row is inflated, passing parent with false gives it
        // layout params without attaching it.
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.trade_record_item, parent, false);
        }
        TradeRecord record = activity.tradeRecords.get(position);
        // setRow shows the code when the name is null or empty, shows buy only for side "1" and
        // sell for anything else, and shows price as "price x quantity", e.g. "12.5 x 100". The
        // time column joins date and time with one space.
        setRow(activity, convertView, record.stockName, record.stockCode, record.side, record.price, record.quantity,
                TraderHelpUtil.getOrderStatusNameByCode(activity.res, record.operator, record.operator),
                record.formatDate() + " " + record.formatTime());
        // Every row is fully rewritten, so no value from a recycled row survives.
        return convertView;
    }

    /** Fills a trade_record_item row; shared with HistoryRecordAdapter. */
    static void setRow(PSLMainActivity activity, View row, String name, String code, String side, String price,
            String quantity, CharSequence status, String time) {
        ((TextView) row.findViewById(R.id.record_name)).setText(name != null && !"".equals(name) ? name : code);
        ((TextView) row.findViewById(R.id.record_code)).setText(code);
        ((TextView) row.findViewById(R.id.record_side)).setText("1".equals(side) ? R.string.side_buy : R.string.side_sell);
        ((TextView) row.findViewById(R.id.record_price)).setText(price + " x " + quantity);
        ((TextView) row.findViewById(R.id.record_status)).setText(status);
        ((TextView) row.findViewById(R.id.record_time)).setText(time);
    }
}
