/*
 * Asks for the next page of a RecyclerView list. Scroll callbacks record the last visible
 * position, and when scrolling stops on the final adapter item, IOnLoadeMoreListener.onLoadMore is
 * called, but only after the owner has enabled loading with setCanLoadMore(true). While the list
 * scrolls down, the adapter's footer is switched on, and it is switched off when loading is
 * disabled.
 */
package com.cyrotec.app.plugin.common.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;

public class RecycleLoadMoreListener extends RecyclerView.OnScrollListener {
    protected int lastVisibleItem;
    protected boolean isScrolled;
    /**
     * False until setCanLoadMore(true) is called, so nothing loads before then.
     */
    protected boolean canLoadMore;
    BaseRecyclerViewAdapter adapter;
    RecycleLoadMoreListener.IOnLoadeMoreListener loadMoreListener;

    public RecycleLoadMoreListener(BaseRecyclerViewAdapter adapter, IOnLoadeMoreListener loadeMoreListener) {
        this.adapter = adapter;
        this.loadMoreListener = loadeMoreListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Example: with 10 items and last visible position 9, 9 + 1 >= 10, so a stop here asks for
        // more. A list with one item or none never triggers a load.
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && adapter.getItemCount() > 1
                && lastVisibleItem + 1 >= adapter.getItemCount()) {
            if (isScrolled) {
                if (loadMoreListener != null) {
                    if (canLoadMore) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Needs a LinearLayoutManager on the RecyclerView, or this cast throws.
        lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        isScrolled = true;
        // The footer is shown only for downward scrolls (dy > 0) while loading is allowed.
        if (dy > 0) {
            if (adapter != null) {
                if (canLoadMore) {
                    adapter.setFooterViewEnabled(true);
                }
            }
        }
    }

    //提供这个方法给外部使用，当外部加载到数据已经全部加载完就不在显示加载
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // Disabling also hides the footer at once; enabling leaves the footer alone until the next
        // downward scroll.
        if (!canLoadMore && adapter != null) {
            adapter.setFooterViewEnabled(false);
        }
    }

    public interface IOnLoadeMoreListener {
        public void onLoadMore();
    }
}
