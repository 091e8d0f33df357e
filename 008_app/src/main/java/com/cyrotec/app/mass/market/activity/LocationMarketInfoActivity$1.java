/*
 * Click handler for the title bar's right image. It holds the RightTopPopupView given at
 * construction and toggles it through showOrHide on each click.
 */
package com.cyrotec.app.mass.market.activity;

import android.view.View;

import com.cyrotec.app.mass.market.view.RightTopPopupView;

class LocationMarketInfoActivity$1 implements View.OnClickListener {
    final LocationMarketInfoActivity activity;

    LocationMarketInfoActivity$1(LocationMarketInfoActivity locationMarketInfoActivity, RightTopPopupView rightTopPopupView) {
        activity = locationMarketInfoActivity;
        popupView = rightTopPopupView;
    }

    final RightTopPopupView popupView;
    @Override
    public void onClick(View v) {
        popupView.showOrHide();
    }
}
