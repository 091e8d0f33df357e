/*
 * Scroll listener that drives paging and the back-to-top button for the fragment's list. Each
 * scroll stores the layout manager's last visible position on the fragment and shows or hides the
 * button. When scrolling stops with that position on the last item and no load is running, it sets
 * loadingMore and requests the next page. The idle check relies on onScrolled having stored the
 * position first.
 */
package com.cyrotec.app.mass.supply.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MyBrowseHistoryFragment$2 extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyBrowseHistoryFragment fragment;

    MyBrowseHistoryFragment$2(MyBrowseHistoryFragment fragment) {
       super();
       this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
       // If a Robust patch handles this call, the patch's result replaces the body below.
       if (PatchProxy.proxy(new Object[]{recyclerView, Integer.valueOf(newState)}, this, changeQuickRedirect, false,
               5568, new Class[]{RecyclerView.class, int.class}, void.class).isSupported) {
          return;
       }
       super.onScrollStateChanged(recyclerView, newState);
       if (this.fragment.loadingMore) {
          return;
       }
       // State 0 is idle. With 10 items and lastVisiblePosition 9 the end is reached and a page
       // loads, while a list of one item never triggers it.
       if (newState == 0 && this.fragment.adapter.getItemCount() > 1
               && this.fragment.lastVisiblePosition + 1 == this.fragment.adapter.getItemCount()) {
          this.fragment.loadingMore = true;
          this.fragment.loadHistoryPage(false, false);
       }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
       if (PatchProxy.proxy(new Object[]{recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)}, this,
               changeQuickRedirect, false, 5569, new Class[]{RecyclerView.class, int.class, int.class},
               void.class).isSupported) {
          return;
       }
       super.onScrolled(recyclerView, dx, dy);
       if (this.fragment.layoutManager == null) {
          return;
       }
       this.fragment.lastVisiblePosition = this.fragment.layoutManager.findLastVisibleItemPosition();
       if (this.fragment.backToTopButton != null) {
          // The button becomes visible (0) from item index 6 on and invisible (4) below it, and
          // visibility is only set when it changes.
          if (this.fragment.lastVisiblePosition >= 6) {
             if (this.fragment.backToTopButton.getVisibility() != 0) {
                this.fragment.backToTopButton.setVisibility(0);
             }
          } else if (this.fragment.backToTopButton.getVisibility() == 0) {
             this.fragment.backToTopButton.setVisibility(4);
          }
       }
    }
}
