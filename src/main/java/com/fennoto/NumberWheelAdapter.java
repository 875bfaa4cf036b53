/*
 * Wheel adapter that shows each int of a fixed array as text, one item per array slot.
 */
package com.fennoto;

import android.content.Context;

import com.velverio.iqdii.view.AbstractWheelTextAdapter;

/**
 * 数字适配类
 *
 */
final class NumberWheelAdapter extends AbstractWheelTextAdapter {
    final DatePickerDialog dialog;

    protected NumberWheelAdapter(DatePickerDialog datePickerDialog, Context context, int[] values) {
        super(context);
        this.dialog = datePickerDialog;
        this.values = values;
    }

    private int[] values;

    @Override
    public int getItemsCount() {
        return values.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Returns null rather than throwing for a null array or for an index outside 0 to length
        // minus 1.
        if (values == null) {
            return null;
        } else {
            if (index >= 0 && index < values.length) {
                return String.valueOf(values[index]);
            } else {
                return null;
            }
        }
    }
}
