/*
 * Tracks the fragment's list scrolling to keep its vertical offset current, broadcast the first
 * visible item, and hide the floating tip. Both callbacks read and write fields of the enclosing
 * fragment directly. The fragment's layoutManager and headerViewItem must be set before scrolling
 * starts. If commonTips or mRootView is null, the dismiss step is simply skipped.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.rxbus.RxEvents;

public class SellerMainPageFragmentV3$1 extends RecyclerView.OnScrollListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final SellerMainPageFragmentV3 fragment;

    SellerMainPageFragmentV3$1(SellerMainPageFragmentV3 sellerMainPageFragmentV3) {
        this.fragment = sellerMainPageFragmentV3;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 14789,new Class[]{RecyclerView.class,Integer.TYPE},Void.TYPE).isSupported) {
            return;
        }

        // Any scroll state change dismisses the tip, except a tip raised from the publish button,
        // which stays visible through scrolling.
        if (this.fragment.commonTips != null && this.fragment.mRootView != null && !this.fragment.commonTips.getSource().equals(SellerMainPageFragmentV3.SOURCE_PUBLISH_BTN)) {
            this.fragment.commonTips.dismiss();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 14790,new Class[]{RecyclerView.class,Integer.TYPE,Integer.TYPE},Void.TYPE).isSupported) {
            return;
        }

        // Whether the header row is visible is passed to the layout manager, and the offset it
        // reports depends on that.
        this.fragment.mScrollYOffset = (float) this.fragment.layoutManager.getScrollY(this.fragment.headerViewItem.getVisibility() == View.VISIBLE);

        // When the list cannot scroll further up it is at its top, so the offset is forced to 0
        // whatever getScrollY returned.
        if (!recyclerView.canScrollVertically(-1)) {
            this.fragment.mScrollYOffset = 0.0f;
        }

        int findFirstVisibleItemPosition = this.fragment.layoutManager.findFirstVisibleItemPosition();
        // Positions are posted one-based: with item 0 first visible, the event carries 1.
        RxEvents.getInstance().post("seller_first_position", Integer.valueOf(findFirstVisibleItemPosition + 1));

        // The same dismiss rule as in onScrollStateChanged runs on every scroll step.
        if (this.fragment.commonTips != null && this.fragment.mRootView != null && !this.fragment.commonTips.getSource().equals(SellerMainPageFragmentV3.SOURCE_PUBLISH_BTN)) {
            this.fragment.commonTips.dismiss();
        }
    }
}
