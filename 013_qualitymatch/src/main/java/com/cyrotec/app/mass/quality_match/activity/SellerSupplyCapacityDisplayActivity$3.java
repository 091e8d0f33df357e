/*
 * Scrolls the activity's scroll view down by the px_250 dimension in pixels; it is posted from
 * onActivityResult when the newest entry was just edited.
 */
package com.cyrotec.app.mass.quality_match.activity;

import com.cyrotec.app.mass.quality_match.R;

class SellerSupplyCapacityDisplayActivity$3 implements Runnable {
    final SellerSupplyCapacityDisplayActivity activity;

    SellerSupplyCapacityDisplayActivity$3(SellerSupplyCapacityDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.scrollView.smoothScrollBy(0, this.activity.getResources().getDimensionPixelOffset(R.dimen.px_250));
    }
}
