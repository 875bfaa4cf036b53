package com.velverio.iqdii.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 标题栏右上角的刷新按钮: 点一下转为加载中并回调, 加载完成后恢复
 */
public class DTRefreshLogding extends TextView {

    /** 点击刷新的回调 */
    public interface OnClick {
        void onClickRefresh();
    }

    private OnClick mRefreshListener;

    public DTRefreshLogding(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRefreshListener != null) {
                    setLoading();
                    mRefreshListener.onClickRefresh();
                }
            }
        });
        setLoaded();
    }

    public void setRefreshListener(OnClick listener) {
        mRefreshListener = listener;
    }

    /** 加载中 */
    public void setLoading() {
        setText("加载中");
    }

    public void setLoaded() {
        setText("刷新");
    }
}
