/*
 * A ListView that holds a public header layout, mListHead; getHeadScrollX exposes that header's
 * current horizontal scroll offset.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 列表, 各行的横向滚动部分与表头 mListHead 对齐
 */
public class HVListView extends ListView {
    public LinearLayout mListHead;

    public HVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getHeadScrollX() {
        // Returns 0 while mListHead is unset, so callers may ask before a header is attached.
        return mListHead == null ? 0 : mListHead.getScrollX();
    }
}
