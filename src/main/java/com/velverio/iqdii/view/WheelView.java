/*
 * Wheel picker built on NumberPicker: the adapter's texts become its displayed values over the
 * range 0 to count - 1, so the picker's value is the item index.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * 滚轮: 显示适配器的文字项, 当前项即选中的序号
 */
public class WheelView extends NumberPicker {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        String[] texts = new String[adapter.getItemsCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(adapter.getItemText(i));
        }
        // Old displayed values are cleared before the range changes, so a previous array is never
        // paired with a new, larger range; the new texts go in only after max matches their count.
        setDisplayedValues(null);
        setMinValue(0);
        // An empty adapter gives -1 here, which NumberPicker rejects with an exception.
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
    }

    public int getCurrentItem() {
        // Min is 0, so the value is the index itself.
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }
}
