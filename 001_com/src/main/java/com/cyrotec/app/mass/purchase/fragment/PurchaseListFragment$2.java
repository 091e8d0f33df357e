/*
 * Drives paging for the purchase list. onScrolled stores the last visible row in the fragment's
 * lastVisiblePosition and enables the adapter's footer. onScrollStateChanged then reads that
 * stored position to fetch more once scrolling stops at the end. The load check depends on
 * onScrolled having run first for the current position.
 */
package com.cyrotec.app.mass.purchase.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PurchaseListFragment$2 extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PurchaseListFragment fragment;

    PurchaseListFragment$2(PurchaseListFragment purchaseListFragment2) {
        this.fragment = purchaseListFragment2;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect2, false, 4500, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            super.onScrollStateChanged(recyclerView, newState);
            // State 0 is RecyclerView.SCROLL_STATE_IDLE. With 10 items the fetch fires only when
            // lastVisiblePosition is 9, and a count of 1 or less never triggers it.
            if (newState == 0 && this.fragment.adapter.getItemCount() > 1 && this.fragment.lastVisiblePosition + 1 == this.fragment.adapter.getItemCount()) {
                this.fragment.fetchPurchaseList(false, false);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect2, false, 4501, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            super.onScrolled(recyclerView, dx, dy);
            // Refreshed on every scroll step, so the idle check sees the position where scrolling
            // stopped.
            this.fragment.lastVisiblePosition = this.fragment.layoutManager.findLastVisibleItemPosition();
            this.fragment.adapter.setFooterViewEnabled(true);
        }
    }
}
