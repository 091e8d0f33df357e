/*
 * Market listener for ChooseMarketView: picking a market logs an analytics event, returns the
 * market under RESULT_DATA_MARKET with RESULT_CODE_SELECTED_MARKET, and finishes; clicking a city
 * only logs a separate event.
 */
package com.cyrotec.app.mass.activity;

import android.content.Intent;

import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.apiEntity.WholesaleMarket;
import com.cyrotec.app.mass.view.ChooseMarketView;
import com.cyrotec.app.util.StatServiceUtil;

class ChooseMarketActivity$1 implements ChooseMarketView.OnMarketSelectedListener {
    final ChooseMarketActivity activity;

    ChooseMarketActivity$1(ChooseMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMarketSelect(WholesaleMarket market) {
        StatServiceUtil.trackEventV4("business_stall_in_select_market_done");
        Intent intent = new Intent();
        intent.putExtra(ChooseMarketActivity.RESULT_DATA_MARKET, market);
        this.activity.setResult(ChooseMarketActivity.RESULT_CODE_SELECTED_MARKET, intent);
        this.activity.finish();
    }

    @Override
    public void onCityClicked(City city) {
        // This handler sets no result and does not finish the activity.
        StatServiceUtil.trackEventV4("business_stall_in_select_market");
    }
}
