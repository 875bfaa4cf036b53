/*
 * Listens to pull events on a pull-to-refresh list. When the pull comes from the start, it sets
 * the last-updated label to the current date and time, abbreviated and formatted for the given
 * Context.
 */
package com.velverio.iqdii.comm;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.ListView;

import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase.Mode;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase.OnPullEventListener;

/**
 * 列表开始下拉时在顶部提示中写上这次刷新的时间
 */
public class MyOnPullEventListener implements OnPullEventListener<ListView> {
    private final Context mContext;

    public MyOnPullEventListener(Context context) {
        mContext = context;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, Mode direction) {
        // Pulls from the end leave the label as it was.
        if (direction == Mode.PULL_FROM_START) {
            refreshView.setLastUpdatedLabel(DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
        }
    }
}
