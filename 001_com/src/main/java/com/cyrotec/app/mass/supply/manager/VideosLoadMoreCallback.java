/*
 * Asks a subclass to load more items when a list stops scrolling with its last item fully visible,
 * but only if the latest scroll moved down (positive dy). onScrolled stores that direction in a
 * flag, which onScrollStateChanged reads when scrolling reaches idle.
 */
package com.cyrotec.app.mass.supply.manager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class VideosLoadMoreCallback extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean canLoadMore = false;


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // When a Robust patch reports this call as supported, the method returns without running
        // its own body.
        if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 5709, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

            int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

            // With 10 items the last completely visible position must be 9; an empty list gives -1
            // on both sides, which also matches.
            if (lastVisibleItemPosition == layoutManager.getItemCount() - 1 && canLoadMore) {
                onLoadMore();
            }
        }
    }

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 5710, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        canLoadMore = dy > 0;

    }

}
