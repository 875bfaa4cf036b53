/*
 * Opens a bottom popup, then fetches the quote for the market prefix plus the trimmed code field
 * on a background thread. It fills in name, last price, bid and ask on the UI thread. The public
 * callbacks bracket the load: reloadCallback when the fetch starts, refreshCallback when the
 * result arrives, and statusCallback when the result is empty. Tapping the bid or ask button
 * dismisses the popup and hands that button's text to the listener; the close button only
 * dismisses. The three callbacks and the listener are called without null checks, so all must be
 * set before show().
 */
package com.fennoto;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.util.TradeConstant;

import java.util.List;
import java.util.Map;

/**
 * Quote of the code in the order form (QueryDataMgr.queryStockDetail); tapping the bid or ask
 * hands that price to the listener.
 */
public final class QuotePopup implements View.OnClickListener {
    private final Activity activity;
    private final View anchor;
    private final String exchangeCode;
    private final QueryDataMgr dataMgr;
    private final EditText codeField;
    public ReloadCallback reloadCallback;
    public RefreshCallback refreshCallback;
    public StatusCallback statusCallback;
    private StringCallback listener;
    private PopupWindow popup;
    private View view;

    public QuotePopup(Activity activity, View anchor, String exchangeCode, QueryDataMgr dataMgr, EditText codeField) {
        this.activity = activity;
        this.anchor = anchor;
        this.exchangeCode = exchangeCode;
        this.dataMgr = dataMgr;
        this.codeField = codeField;
    }

    public void setListener(StringCallback listener) {
        this.listener = listener;
    }

    public void show() {
        view = LayoutInflater.from(activity).inflate(R.layout.quote_popup_view, null);
        view.findViewById(R.id.quote_buy1).setOnClickListener(this);
        view.findViewById(R.id.quote_sell1).setOnClickListener(this);
        view.findViewById(R.id.quote_close).setOnClickListener(this);
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // The code joins the exchange's prefix with the trimmed field: a prefix P and field "
        // 00700 " give P00700.
        final String code = TradeConstant.marketCodeToPrefix(exchangeCode) + codeField.getText().toString().trim();
        reloadCallback.onReload();
        // The query runs off the main thread, and its result is posted back with runOnUiThread
        // because views may only be changed there.
        new Thread() {
            public void run() {
                final List<Map<String, Object>> quote = dataMgr.queryStockDetail(code, "1");
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        showQuote(quote);
                    }
                });
            }
        }.start();
    }

    private void showQuote(List<Map<String, Object>> quote) {
        // refreshCallback fires for every result, including a null or empty one, before
        // statusCallback.
        refreshCallback.onRefresh();
        if (quote == null || quote.isEmpty()) {
            statusCallback.onStatusChanged();
            return;
        }
        // Only the first map is used. Values are read by the keys Name, Now, Buy1 and Sell1, and a
        // missing key shows as the text null.
        Map<String, Object> data = quote.get(0);
        ((TextView) view.findViewById(R.id.quote_name)).setText(data.get("Name") + "  " + data.get("Now"));
        ((Button) view.findViewById(R.id.quote_buy1)).setText(String.valueOf(data.get("Buy1")));
        ((Button) view.findViewById(R.id.quote_sell1)).setText(String.valueOf(data.get("Sell1")));
    }

    public void onClick(View v) {
        popup.dismiss();
        // Price buttons send whatever text they hold, so a tap before the quote arrives passes the
        // layout's initial button text.
        if (v.getId() != R.id.quote_close && v instanceof Button) {
            listener.onResult(((Button) v).getText().toString());
        }
    }
}
