/*
 * Base for wheel adapters: a subclass gives an item count and the text at each index, and
 * WheelView.setViewAdapter reads these once into its displayed values.
 */
package com.velverio.iqdii.view;

import android.content.Context;

/**
 * 滚轮的文字项
 */
public abstract class AbstractWheelTextAdapter {
    protected final Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);
}
