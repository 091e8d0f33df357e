package com.cyrotec.app.sdk.media.tool.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.sdk.media.tool.linstener.OnRecyclerViewPreloadMoreListener;

/**
 * A RecyclerView that asks for the next page before the end is reached: when, while loading more
 * is enabled, the last visible item comes within reachBottomRow rows of the end.
 */
public class RecyclerPreloadView extends RecyclerView {
    private boolean enabledLoadMore;
    private int reachBottomRow = 1;
    @Nullable
    private OnRecyclerViewPreloadMoreListener preloadListener;

    public RecyclerPreloadView(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerPreloadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerPreloadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEnabledLoadMore(boolean enabledLoadMore) {
        this.enabledLoadMore = enabledLoadMore;
    }

    public boolean isEnabledLoadMore() {
        return enabledLoadMore;
    }

    /**
     * How many rows before the end the next page is asked for; at least one.
     */
    public void setReachBottomRow(int reachBottomRow) {
        this.reachBottomRow = Math.max(1, reachBottomRow);
    }

    public void setOnRecyclerViewPreloadListener(@Nullable OnRecyclerViewPreloadMoreListener listener) {
        this.preloadListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (!enabledLoadMore || preloadListener == null || dy <= 0) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        Adapter<?> adapter = getAdapter();
        if (!(layoutManager instanceof LinearLayoutManager) || adapter == null) {
            return;
        }
        int span = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (lastVisible >= adapter.getItemCount() - span * reachBottomRow) {
            preloadListener.onRecyclerViewPreloadMore();
        }
    }
}
