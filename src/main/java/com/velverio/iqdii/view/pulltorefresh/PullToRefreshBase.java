/*
 * Wraps a scrollable child in a vertical LinearLayout and turns a drag at its top or bottom edge
 * into a refresh request. onInterceptTouchEvent watches moves; when the child reports it is at an
 * edge the mode allows, it records the direction in mPulling and takes over the gesture.
 * onTouchEvent then decides on release whether the drag was long enough. mRefreshing blocks new
 * pulls until onRefreshComplete clears it, and updateLabels draws the header and footer text from
 * mMode, mPulling and mRefreshing.
 */
package com.velverio.iqdii.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器: 可滚动的视图在顶部时下拉, 或在底部时上拉, 拉过一段距离后松开即刷新
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 可拉的方向 */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /** 下拉与上拉的回调 */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 开始拉动时的回调, direction 为 PULL_FROM_START 或 PULL_FROM_END */
    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, Mode direction);
    }

    /** 松开即刷新的拉动距离(dp) */
    private static final int PULL_DISTANCE_DP = 40;

    /** 顶部与底部的提示 */
    protected final TextView mHeaderLayout;
    protected final TextView mFooterLayout;
    private final T mRefreshableView;
    /**
     * Which directions may start a pull; the default allows the top only, which also hides the
     * footer.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private OnPullEventListener<T> mOnPullEventListener;
    /** 正在拉或刷新的方向, 没有时为 null */
    private Mode mPulling;
    /**
     * True from a long enough release until onRefreshComplete; while it is set, touches are
     * neither intercepted nor handled.
     */
    private boolean mRefreshing;
    /**
     * Y of the last ACTION_DOWN seen by onInterceptTouchEvent; both the direction test and the
     * release distance are measured from it.
     */
    private float mDownY;
    private CharSequence mLastUpdatedLabel = "";

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeaderLayout = label(context);
        mFooterLayout = label(context);
        // Called from the constructor after both labels exist, so a subclass can place them inside
        // its view here; subclass fields are not yet initialized at this point.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Sets the first texts and the footer visibility before any touch arrives.
        updateLabels();
    }

    private static TextView label(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp.
        label.setPadding(0, 8, 0, 8);
        return label;
    }

    /** 建可滚动的视图 */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 已在顶部 */
    protected abstract boolean isReadyForPullStart();

    /** 已在底部 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
        // Footer visibility depends on the mode, so the labels are redrawn on every change.
        updateLabels();
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    /** 顶部提示中的更新时间 */
    public final void setLastUpdatedLabel(CharSequence label) {
        mLastUpdatedLabel = label;
        // Redraws so the header shows the new time at once.
        updateLabels();
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** 刷新或加载完成 */
    public final void onRefreshComplete() {
        // Must be called after each refresh, because until then both flags stay set and no new
        // pull can start. mPulling is cleared here and not on release, so the labels keep showing
        // which side is loading.
        mRefreshing = false;
        mPulling = null;
        updateLabels();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The down position is stored but the event is never intercepted, so the child still
        // receives the gesture for ordinary scrolling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            return false;
        }
        // Allows only one pull per gesture, and none while a refresh is running.
        if (event.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing && mPulling == null) {
            // Positive dy means the finger moved down, a pull from the top; negative means it
            // moved up, a pull from the bottom. PULL_FROM_END mode blocks the first case and
            // PULL_FROM_START blocks the second; BOTH allows either.
            float dy = event.getY() - mDownY;
            if (dy > 0 && mMode != Mode.PULL_FROM_END && isReadyForPullStart()) {
                startPull(Mode.PULL_FROM_START);
            } else if (dy < 0 && mMode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
                startPull(Mode.PULL_FROM_END);
            }
        }
        // Once a pull has started, returning true takes the rest of the gesture from the child and
        // routes it to onTouchEvent.
        return mPulling != null && !mRefreshing;
    }

    private void startPull(Mode direction) {
        mPulling = direction;
        if (mOnPullEventListener != null) {
            // Fires once per gesture, at the move that starts the pull.
            mOnPullEventListener.onPullEvent(this, direction);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when there is no active pull leaves the event to be handled elsewhere.
        if (mPulling == null || mRefreshing) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The distance is absolute, so the same threshold holds for both directions.
            float distance = Math.abs(event.getY() - mDownY);
            // The threshold is 40 dp in pixels, so at density 2.0 the finger must travel at least
            // 80 px; a cancel never refreshes.
            if (action == MotionEvent.ACTION_UP
                    && distance >= PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
                // The flag and labels change before the callback, so the listener already sees
                // isRefreshing() as true.
                mRefreshing = true;
                updateLabels();
                if (mOnRefreshListener != null) {
                    // mPulling still holds the direction chosen at interception, and that
                    // direction picks the callback.
                    if (mPulling == Mode.PULL_FROM_START) {
                        mOnRefreshListener.onPullDownToRefresh(this);
                    } else {
                        mOnRefreshListener.onPullUpToRefresh(this);
                    }
                }
            } else {
                // A short drag or a cancel resets the direction, so the next gesture may pull
                // again.
                mPulling = null;
            }
        }
        // Consumes every event of an active pull, including moves, which change nothing.
        return true;
    }

    private void updateLabels() {
        // A side shows its busy text only while refreshing in that direction; a top refresh, for
        // example, leaves the footer at its idle text.
        boolean start = mRefreshing && mPulling == Mode.PULL_FROM_START;
        boolean end = mRefreshing && mPulling == Mode.PULL_FROM_END;
        mHeaderLayout.setText(start ? "正在刷新..." : "下拉刷新 " + mLastUpdatedLabel);
        mFooterLayout.setText(end ? "正在加载..." : "上拉加载更多");
        // The footer is hidden only in PULL_FROM_START mode, so PULL_FROM_END and BOTH show it.
        mFooterLayout.setVisibility(mMode == Mode.PULL_FROM_START ? View.GONE : View.VISIBLE);
    }
}
