/*
 * Confirm-button handler for a date picker. It turns the three wheel positions into a date string
 * on the dialog, closes the popup, and then reports that date and the dialog's group to the
 * dialog's listener.
 */
package com.fennoto;

import android.view.View;

import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * 确定按钮点击处理类
 *
 */
final class DatePickerConfirmListener implements View.OnClickListener {
    final DatePickerDialog dialog;

    DatePickerConfirmListener(DatePickerDialog datePickerDialog,
                              int[] yearValues, int[] monthValues, int[] dayValues) {
        super();
        this.dialog = datePickerDialog;
        this.yearValues = yearValues;
        this.monthValues = monthValues;
        this.dayValues = dayValues;
    }

    private final int[] yearValues;
    private final int[] monthValues;
    private final int[] dayValues;
    @Override
    public void onClick(View v) {
        // If any wheel index falls outside its value array, selectedDate keeps its earlier value,
        // and that value is still reported.
        if (dialog.yearWheel.getCurrentItem() < yearValues.length
                && dialog.monthWheel.getCurrentItem() < monthValues.length
                && dialog.dayWheel.getCurrentItem() < dayValues.length) {
            dialog.selectedDate = TraderHelpUtil.mergeToDateStr(yearValues[dialog.yearWheel.getCurrentItem()], monthValues[dialog.monthWheel.getCurrentItem()]
                    , dayValues[dialog.dayWheel.getCurrentItem()]);
        }
        dialog.popupWindow.dismiss();
        dialog.listener.onDateSelected(dialog.selectedDate,dialog.group);
    }
}
