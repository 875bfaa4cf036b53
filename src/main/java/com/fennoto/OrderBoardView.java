/*
 * Builds a horizontal row of five equally weighted buttons, with labels from
 * R.array.order_board_keys and tags from KEYS. A tap unmarks every button, marks the tapped one
 * and passes its tag to the listener with this board's formIndex.
 */
package com.fennoto;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Quick quantity board of an order form: 1 lot, 1/4, 1/3, 1/2 and all of the maximum.
 */
public final class OrderBoardView extends LinearLayout implements View.OnClickListener {
    /**
     * These are the tags sent to the listener, in label order. The label array needs at least five
     * entries, or the constructor's labels[i] throws.
     */
    private static final String[] KEYS = {"1", "1/4", "1/3", "1/2", "alll"};
    private final int formIndex;
    private OnBoardSelectListener listener;

    public OrderBoardView(Context context, int formIndex) {
        super(context);
        this.formIndex = formIndex;
        String[] labels = context.getResources().getStringArray(R.array.order_board_keys);
        for (int i = 0; i < KEYS.length; i++) {
            Button button = new Button(context);
            button.setText(labels[i]);
            button.setTag(KEYS[i]);
            button.setOnClickListener(this);
            // Width 0 with weight 1 splits the row into equal fifths.
            addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setListener(OnBoardSelectListener listener) {
        this.listener = listener;
    }

    /** The form changed: no key stays marked. */
    public void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    public void onClick(View v) {
        // refresh() runs first, so only one key is marked at a time.
        refresh();
        v.setSelected(true);
        listener.updatePrice(true, (String) v.getTag(), (String) v.getTag(), formIndex);
    }
}
