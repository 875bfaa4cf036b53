/*
 * Concrete pull-to-refresh list: the base class's header and footer labels are added as
 * non-selectable list rows, and the edge checks inspect the list's visible children to decide when
 * a pull may begin.
 */
package com.velverio.iqdii.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载更多的列表; 顶部提示是列表的第一行(header), 底部提示是最后一行(footer)
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Runs during the base constructor after the labels are built, so mHeaderLayout and
        // mFooterLayout are already set here.
        ListView list = new ListView(context);
        list.addHeaderView(mHeaderLayout, null, false);
        list.addFooterView(mFooterLayout, null, false);
        return list;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // Position 0 is the header row; the list is at its top when that row is visible and not
        // scrolled above the top padding, or when no children are laid out yet.
        return list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        // getCount includes the header and footer rows, so last is the footer's position.
        int last = list.getCount() - 1;
        // The footer must be visible with its bottom inside the list; with first visible 5 and
        // last 11, child 6 is checked.
        return list.getLastVisiblePosition() >= last
                && list.getChildAt(last - list.getFirstVisiblePosition()).getBottom() <= list.getHeight();
    }
}
