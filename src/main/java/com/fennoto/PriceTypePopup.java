/*
 * Shows a bottom popup that lists the first string of each StringPair in types. Picking a row
 * closes the window and sends the full pair at that position, with formIndex, to the listener; the
 * cancel button only closes it. show() must run before any click, because both handlers dismiss
 * the popup field it creates.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of the order's price type; the pair picked goes to the listener with the form index.
 */
public final class PriceTypePopup implements AdapterView.OnItemClickListener, View.OnClickListener {
    private final Activity activity;
    private final View anchor;
    private final ArrayList<StringPair> types;
    private final int formIndex;
    private OnPriceTypeSelectListener listener;
    private PopupWindow popup;

    public PriceTypePopup(Activity activity, View anchor, ArrayList<StringPair> types, int formIndex) {
        this.activity = activity;
        this.anchor = anchor;
        this.types = types;
        this.formIndex = formIndex;
    }

    public void setListener(OnPriceTypeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        View view = LayoutInflater.from(activity).inflate(R.layout.trade_picker_view, null);
        // Labels are copied in the same order as types, so a list position indexes types directly.
        List<String> labels = new ArrayList<String>();
        for (StringPair type : types) {
            labels.add(type.first);
        }
        ListView list = (ListView) view.findViewById(R.id.listitem);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(this);
        view.findViewById(R.id.cancelbtn).setOnClickListener(this);
        // Focusable true, with a background drawable set, lets a touch outside the window dismiss
        // it.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.dismiss();
        // setListener must have been called. The pair passed is the object held in types at that
        // position.
        listener.onPriceTypeSelected(formIndex, types.get(position));
    }

    public void onClick(View v) {
        popup.dismiss();
    }
}
