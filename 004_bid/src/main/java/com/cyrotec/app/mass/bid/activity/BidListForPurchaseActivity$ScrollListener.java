/*
 * Infinite-scroll listener: when scrolling stops with the last row visible, it loads the next page
 * starting at the current bid count. Any downward scroll re-enables the load-more footer.
 */
package com.cyrotec.app.mass.bid.activity;

import androidx.recyclerview.widget.RecyclerView;

class BidListForPurchaseActivity$ScrollListener extends RecyclerView.OnScrollListener {

    BidListForPurchaseActivity$ScrollListener(final BidListForPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && activity.adapter.getItemCount() > 1) {
            // With 11 adapter items, last visible position 9 gives 10 < 11 and returns early; at
            // position 10 the end has been reached and the next page loads.
            if (activity.layoutManager.findLastVisibleItemPosition() + 1 < activity.adapter.getItemCount()) {
                return;
            }
            activity.offset = activity.bids.size();
            activity.pageSize = 10;
            activity.fetchBids(activity.offset, activity.pageSize, activity.purchaseId, activity.orderBy);

        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        activity.lastVisiblePosition = activity.layoutManager.findLastVisibleItemPosition();
        if (dy > 0) {
            activity.adapter.setFooterViewEnabled(true);
        }
    }

    final BidListForPurchaseActivity activity;
}
