/*
 * Lists the currency of each CashInfo in a bottom popup anchored to the activity's decor view.
 * Picking a row closes the window and reports only the position to the IndexCallback, so the
 * caller must look up the CashInfo itself; cancel just closes. setListener and show() must come
 * before any tap.
 */
package com.fennoto;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fennoto.psl.model.CashInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of the account's currencies (one CashInfo each); the position picked goes to the
 * IndexCallback.
 */
public final class StockSearchPopup implements AdapterView.OnItemClickListener, View.OnClickListener {
    private final Activity activity;
    private final List<CashInfo> entities;
    private PopupWindow popup;
    private IndexCallback listener;

    public StockSearchPopup(Activity activity, List<CashInfo> entities) {
        this.activity = activity;
        this.entities = entities;
    }

    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }

    public void show() {
        View view = LayoutInflater.from(activity).inflate(R.layout.trade_picker_view, null);
        List<String> names = new ArrayList<String>();
        // Names are added in list order, so the reported position indexes entities directly.
        // Duplicate currencies still appear as separate rows.
        for (CashInfo info : entities) {
            names.add(info.currency);
        }
        ListView list = (ListView) view.findViewById(R.id.listitem);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
        view.findViewById(R.id.cancelbtn).setOnClickListener(this);
        // Focusable, with a background drawable, so a touch outside closes the window.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Anchoring to the decor view needs no caller view; Gravity.BOTTOM with zero offsets pins
        // the window to the bottom edge.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.dismiss();
        listener.onItemSelected(position);
    }

    public void onClick(View v) {
        popup.dismiss();
    }
}
