/*
 * A text label that acts as a refresh button: a click shows the loading text, disables the label
 * and asks the listener to refresh; the owner calls setLoaded when the work ends to restore the
 * label and allow clicks again.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velverio.iqdii.R;

/**
 * 刷新条: 点击转为加载中并请求刷新, 加载中时显示加载字样且不可点
 */
public class DTRefreshLogding extends TextView {

    public interface OnClick {
        void onClickRefresh();
    }

    private OnClick refreshListener;

    public DTRefreshLogding(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts in the loaded, clickable state.
        setLoaded();
    }

    /**
     * The click handler is installed only here, so clicks do nothing until a listener is set.
     */
    public void setRefreshListener(OnClick listener) {
        refreshListener = listener;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling before the callback means repeated taps during a refresh raise no
                // second request until setLoaded runs.
                setLoading();
                refreshListener.onClickRefresh();
            }
        });
    }

    public void setLoading() {
        setText(R.string.refresh_loading);
        setEnabled(false);
    }

    public void setLoaded() {
        setText(R.string.refresh_label);
        setEnabled(true);
    }
}
