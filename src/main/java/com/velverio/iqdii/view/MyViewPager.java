/*
 * ViewPager subclass with only the XML inflation constructor; it adds no behavior of its own.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 交易界面的分页
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
