package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-down-to-refresh container whose listener also hears when a refresh has ended.
 */
public class PullToRefreshLayoutWithHeaderView extends SwipeRefreshLayoutWithHeaderView {

    public interface OnPullListener extends SwipeRefreshLayoutWithHeaderView.OnPullListener {
        void onRefreshed(boolean refreshSucceed);
    }

    private OnPullListener pullListener;

    public PullToRefreshLayoutWithHeaderView(Context context) {
        super(context);
    }

    public PullToRefreshLayoutWithHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullListener(OnPullListener listener) {
        this.pullListener = listener;
        super.setOnPullListener(listener);
    }

    public boolean isOnRefreshing() {
        return isRefreshing();
    }

    /** Moves the whole container down by offset pixels, below a header laid over it. */
    public void setOffset(int offset) {
        setPadding(getPaddingLeft(), offset, getPaddingRight(), getPaddingBottom());
    }

    /**
     * Ending a refresh also tells the listener, as a successful one.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        boolean wasRefreshing = isRefreshing();
        super.setRefreshing(refreshing);
        if (wasRefreshing && !refreshing && pullListener != null) {
            pullListener.onRefreshed(true);
        }
    }
}
