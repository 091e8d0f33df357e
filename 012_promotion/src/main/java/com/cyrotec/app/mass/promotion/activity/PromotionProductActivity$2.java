/*
 * Scroll listener that asks for the next page of products once the list comes to rest with its
 * last item visible. onScrolled records the last visible position, and onScrollStateChanged
 * compares that position with the item count.
 */
package com.cyrotec.app.mass.promotion.activity;

import androidx.recyclerview.widget.RecyclerView;

class PromotionProductActivity$2 extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // State 0 is the idle state; e.g. with 11 items and lastVisiblePosition 10, 10 + 1 == 11
        // starts a next-page load without a dialog.
        if (newState == 0 && this.activity.adapter.getItemCount() > 1 && this.activity.lastVisiblePosition + 1 == this.activity.adapter.getItemCount()) {
            PromotionProductActivity.requestData(this.activity, false, false);
        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
            // The position is recorded only while scrolling down, so an upward scroll leaves the
            // older value in place.
            this.activity.lastVisiblePosition = this.activity.layoutManager.findLastVisibleItemPosition();
            this.activity.adapter.setFooterViewEnabled(true);
        }

    }

    PromotionProductActivity$2(PromotionProductActivity activity) {
        this.activity = activity;
    }

    final PromotionProductActivity activity;
}
