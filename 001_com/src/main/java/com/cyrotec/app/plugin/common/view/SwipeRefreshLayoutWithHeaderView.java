package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-down-to-refresh container. A header row sits hidden above the content; pulling the
 * content down while it is scrolled to its top brings the header in. The listener hears
 * onPulling while the pull is short, onCanRefreshing once it is past the header's height, and
 * onRefreshing (with the refresh listener's onRefresh) when it is let go there. The header stays
 * until setRefreshing(false).
 */
public class SwipeRefreshLayoutWithHeaderView extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnPullListener {
        void onPulling(View headerView);

        void onCanRefreshing(View headerView);

        void onRefreshing(View headerView);
    }

    /** A screen whose header scrolls together with this list's. */
    public interface LinkageListener {
        /** The list has been pulled by distanceY pixels. */
        void refreshPix(float distanceY);

        /** Refreshing is not possible at the moment. */
        void unableRefresh();
    }

    protected final TextView headerView;
    private int headerHeight;
    private OnRefreshListener onRefreshListener;
    private OnPullListener onPullListener;
    private boolean refreshing;
    private boolean canRefresh = true;
    private boolean pastThreshold;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public SwipeRefreshLayoutWithHeaderView(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayoutWithHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(Color.parseColor("#999999"));
        headerView.setText("下拉刷新");
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        params.topMargin = -headerHeight;
        addView(headerView, 0, params);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnPullListener(OnPullListener listener) {
        this.onPullListener = listener;
    }

    /** Whether a pull may start a refresh at all. */
    public void setIsCanRefensh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * true shows the header as refreshing, false hides it again; neither calls the listeners.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        setHeaderOffset(refreshing ? 0 : -headerHeight);
        headerView.setText(refreshing ? "正在刷新..." : "下拉刷新");
    }

    private void setHeaderOffset(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canRefresh || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                boolean atTop = content == null || !content.canScrollVertically(-1);
                if (atTop && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int pull = (int) Math.max(0, (ev.getY() - downY) / 2);
                setHeaderOffset(Math.min(pull, headerHeight * 2) - headerHeight);
                boolean past = pull >= headerHeight;
                if (past != pastThreshold || pull > 0) {
                    pastThreshold = past;
                    headerView.setText(past ? "松开刷新" : "下拉刷新");
                    if (onPullListener != null) {
                        if (past) {
                            onPullListener.onCanRefreshing(headerView);
                        } else {
                            onPullListener.onPulling(headerView);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (pastThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    setRefreshing(false);
                }
                pastThreshold = false;
                return true;
            default:
                return true;
        }
    }

    /** Shows the header as refreshing and tells the listeners, as a pull released would. */
    public void startRefresh() {
        setRefreshing(true);
        if (onPullListener != null) {
            onPullListener.onRefreshing(headerView);
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }
}
