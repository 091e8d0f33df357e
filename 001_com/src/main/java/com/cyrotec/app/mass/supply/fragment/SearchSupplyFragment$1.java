/*
 * Watches the fragment's list and reads and writes fragment fields directly. On every scroll it
 * caches the last fully visible position, reports the delta to headerScroll and posts
 * "page_tips_able". When scrolling settles it posts the first fully visible non-header position
 * and may request the next page. lastVisiblePosition is written in onScrolled and read in
 * onScrollStateChanged. Once loadingMore is set, this listener requests no further page until
 * something clears it.
 */
package com.cyrotec.app.mass.supply.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.supply.apiEntity.SearchFragmentEntity;
import com.cyrotec.app.rxbus.RxEvents;

public class SearchSupplyFragment$1 extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SearchSupplyFragment fragment;

    SearchSupplyFragment$1(SearchSupplyFragment $outer) {
        this.fragment = $outer;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 5639, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        // The cached value lets onScrollStateChanged detect that the final adapter item is fully
        // on screen.
        this.fragment.lastVisiblePosition = this.fragment.layoutManager.findLastCompletelyVisibleItemPosition();
        if (this.fragment.headerScroll != null && this.fragment.supplyOptions != null) {
            this.fragment.headerScroll.onHeaderScroll(dx, dy, this.fragment.supplyOptions.selected != null ? this.fragment.supplyOptions.selected : "");
        }
        if (this.fragment.layoutManager != null) {
            int end = this.fragment.layoutManager.findLastVisibleItemPosition();
            // The payload joins the selected option and the last partly visible position: "abc"
            // and position 12 give "abc-12", and with no options or no selection it is "-12".
            RxEvents.getInstance().post("page_tips_able", (this.fragment.supplyOptions != null && this.fragment.supplyOptions.selected != null ? this.fragment.supplyOptions.selected : "") + "-" + end);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 5638, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrollStateChanged(recyclerView, newState);
        // State 0 is SCROLL_STATE_IDLE, so this branch runs only when scrolling stops. The cast
        // assumes a LinearLayoutManager.
        if (newState == 0 && recyclerView.getLayoutManager() != null) {
            int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            // Header rows are never reported: with headerCount 2 and the first fully visible
            // position at 0, position 2 is posted.
            if (position < this.fragment.headerCount) {
                position = this.fragment.headerCount;
            }
            RxEvents.getInstance().post("gif_quotes_broadcast", position);
        }
        // For example, with 20 items a cached position of 19 means the last item is fully visible.
        // The count must exceed 1, so an adapter holding a single item never triggers loading.
        if (!this.fragment.loadingMore && newState == 0 && this.fragment.adapter.getItemCount() > 1 && this.fragment.lastVisiblePosition + 1 == this.fragment.adapter.getItemCount()) {
            // The flag is set even when no request is posted below because hasMoreData is false or
            // options are null, so later idle stops at the end stay silent.
            this.fragment.loadingMore = true;
            if (this.fragment.hasMoreData && this.fragment.supplyOptions != null) {
                RxEvents.getInstance().post("date_change_loading", new SearchFragmentEntity(this.fragment.supplyOptions, this.fragment.supplyOptions.selected != null ? this.fragment.supplyOptions.selected : "", false));
            }
        }
    }
}
