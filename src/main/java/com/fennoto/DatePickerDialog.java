/*
 * Shows a bottom popup with three number wheels for year, month and day, all preset to today, and
 * stores today as the starting selectedDate. show() fills each wheel from an int array through
 * NumberWheelAdapter, which is given this dialog. It then hands those same three arrays to
 * DatePickerConfirmListener on the OK button, so a wheel index there maps back to a value. The
 * fields are package-visible, and the adapter and confirm listener receive this instance.
 */
package com.fennoto;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.view.WheelView;

import java.util.Calendar;

/**
 * 日期选择弹窗: 年, 月, 日三个滚轮, 确定后把日期 (yyyy-MM-dd) 和 group 交给 listener
 */
public final class DatePickerDialog {
    private final Activity activity;
    private final View anchor;
    final int group;
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    String selectedDate;
    PopupWindow popupWindow;
    DateSelectListener listener;

    public DatePickerDialog(Activity activity, View anchor, int group) {
        this.activity = activity;
        this.anchor = anchor;
        this.group = group;
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    /** 滚轮: 近十年, 1-12 月, 1-31 日, 停在今天 */
    public void show() {
        Calendar today = Calendar.getInstance();
        // Ten years ending with the current one: if the year is Y, the entries are Y-9 up to Y,
        // and index 9 holds Y, which is why the year wheel starts at years.length - 1.
        int[] years = new int[10];
        for (int i = 0; i < years.length; i++) {
            years[i] = today.get(Calendar.YEAR) - years.length + 1 + i;
        }
        int[] months = range(12);
        // The day wheel always holds 1 to 31, whatever month is shown.
        int[] days = range(31);
        View view = LayoutInflater.from(activity).inflate(R.layout.date_picker_view, null);
        yearWheel = wheel(view, R.id.date_year, years, years.length - 1);
        // Calendar.MONTH is zero-based, so it is already the index of the month in months (1..12).
        // DAY_OF_MONTH is one-based, hence the -1 for the day wheel.
        monthWheel = wheel(view, R.id.date_month, months, today.get(Calendar.MONTH));
        dayWheel = wheel(view, R.id.date_day, days, today.get(Calendar.DAY_OF_MONTH) - 1);
        // Here the month is passed one-based (MONTH + 1), unlike the wheel index above.
        selectedDate = TraderHelpUtil.mergeToDateStr(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH));
        view.findViewById(R.id.date_ok).setOnClickListener(new DatePickerConfirmListener(this, years, months, days));
        // Focusable true plus a background drawable lets a touch outside the popup dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Returns the values 1..n; for example range(12) gives {1, 2, ..., 12}.
     */
    private static int[] range(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /**
     * current is an index into values, not a value: 0 selects values[0].
     */
    private WheelView wheel(View view, int id, int[] values, int current) {
        WheelView wheel = (WheelView) view.findViewById(id);
        wheel.setViewAdapter(new NumberWheelAdapter(this, activity, values));
        wheel.setCurrentItem(current);
        return wheel;
    }
}
