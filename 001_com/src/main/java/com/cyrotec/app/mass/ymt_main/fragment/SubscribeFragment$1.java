/*
 * Watches SubscribeFragment's list as it scrolls. It keeps the fragment's running scroll offset
 * and scroll direction, and starts loading the next page when a downward scroll settles near the
 * end of the list. It also passes state and offset on to an optional listener and to
 * SubscribeUtil. onScrolled writes isScrollingDown, and onScrollStateChanged reads it to decide on
 * paging.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.util.SubscribeUtil;

public class SubscribeFragment$1 extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SubscribeFragment fragment;

    SubscribeFragment$1(SubscribeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if(PatchProxy.proxy(new Object[]{recyclerView, Integer.valueOf(newState)}, this, changeQuickRedirect, false, 14913, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if(adapter != null && adapter.getItemCount() > 0 && this.fragment.isScrollingDown) {
            // The cast assumes a LinearLayoutManager; with no fully visible item this is -1, which
            // becomes 4 below.
            int lastVisibleItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            // A list with a single item never pages.
            if(adapter.getItemCount() > 1) {
                // 提前5个请求数据
                lastVisibleItem += 5;
                // With 20 items, a last fully visible item of 15 gives 20 >= 20 and loads, while
                // 14 gives 19 and does not.
                if(lastVisibleItem >= adapter.getItemCount() && !this.fragment.noMoreData && !this.fragment.loadingMore) {
                    // Set before the request so further scroll stops don't start another load
                    // while the flag stays true.
                    this.fragment.loadingMore = true;
                    SubscribeUtil.getInstance().reloadSupplyPage(false, 0, this.fragment);
                }
            }
        }

        if(this.fragment.scrollListener != null) {
            this.fragment.scrollListener.onScrollStateChanged(newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if(PatchProxy.proxy(new Object[]{recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)}, this, changeQuickRedirect, false, 14914, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        // The offset is a sum of dy values, so it is measured from where tracking began and
        // shrinks when scrolling up.
        this.fragment.scrollOffset = this.fragment.scrollOffset + dy;
        // A dy of 0 counts as not scrolling down, which turns off paging.
        if(dy > 0) {
            this.fragment.isScrollingDown = true;
        } else {
            this.fragment.isScrollingDown = false;
        }

        if(this.fragment.scrollListener != null) {
            this.fragment.scrollListener.onScrollOffset(this.fragment.scrollOffset);
        }

        SubscribeUtil.getInstance().onScrolled(this.fragment.scrollOffset, dy);
    }
}
