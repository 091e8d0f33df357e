/*
 * Click handler that toggles the activity's popup view. It reads the field at click time, so
 * initViews must have set it first.
 */
package com.cyrotec.app.mass.market.activity;

import android.view.View;

class MarketListActivity$1 implements View.OnClickListener {
    final MarketListActivity activity;

    MarketListActivity$1(MarketListActivity marketListActivity) {
        activity = marketListActivity;
    }

    @Override
    public void onClick(View v) {
        activity.view_popup_back_to_main_page.showOrHide();
    }
}
