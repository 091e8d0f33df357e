/*
 * Scroll listener that drives paging for the bid list. onScrolled records the last visible row
 * into the fragment, and onScrollStateChanged reads that value to request the next page once
 * scrolling stops at the bottom. The fragment's reachedEnd flag, set by the response callbacks,
 * stops any further requests.
 */
package com.cyrotec.app.mass.purchase.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BidListFragment$2 extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BidListFragment fragment;

    BidListFragment$2(BidListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 4426, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrollStateChanged(recyclerView, newState);
        if (fragment.reachedEnd) {
            return;
        }
        // Example: with 11 items and lastVisiblePosition 10, 10 + 1 == 11, so the next page loads.
        // A list holding a single item never triggers a load here.
        if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                fragment.adapter.getItemCount() > 1 &&
                fragment.lastVisiblePosition + 1 == fragment.adapter.getItemCount()) {
            fragment.loadData(false, false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 4427, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        fragment.lastVisiblePosition = fragment.layoutManager.findLastVisibleItemPosition();
        // The footer is switched on only for tab types other than unquoted, quoted and expired.
        if (fragment.tabType != BidListFragment.TAB_UNQUOTED && fragment.tabType != BidListFragment.TAB_QUOTED && fragment.tabType != BidListFragment.TAB_EXPIRED) {
            fragment.adapter.setFooterViewEnabled(true);
        }
    }
}
