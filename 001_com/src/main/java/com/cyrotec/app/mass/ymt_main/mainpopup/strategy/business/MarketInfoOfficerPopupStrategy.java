/*
 * Chooses between two market-info-officer popups for an entry after the usual checks: a non-null
 * entry and popupResult, an available current activity, and canShowBuyerUserInfoPopUp when that
 * activity is a MainActivity. Failed checks call skipPopup and return. The result's type field
 * picks which popup class is built.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.mainpopup.MarketInfoOfficerBottomPopup;
import com.cyrotec.app.mass.ymt_main.mainpopup.MarketInfoOfficerPopup;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;

/**
 * 行情信息官
 */
public class MarketInfoOfficerPopupStrategy extends BasePopupStrategy {

    public static IPopupStrategy createMarketInfoOfficerStrategy() {
        return new MarketInfoOfficerPopupStrategy();
    }

    @Override
    public void handle(PopupEntry event) {
        logStep("行情信息官弹窗");
        if (event == null) {
            skipPopup();
            return;
        }
        if (event.popupResult == null) {
            skipPopup();
            return;
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // Other activity types skip the canShowBuyerUserInfoPopUp check and need only
        // isActivityAvailable.
        if (!isActivityAvailable(activity)
                || (activity instanceof MainActivity && !((MainActivity) activity).canShowBuyerUserInfoPopUp())) {
            skipPopup();
            return;
        }
        // Example: type 0 builds MarketInfoOfficerPopup and calls show, while type 1 or 2 builds
        // MarketInfoOfficerBottomPopup and calls showWithResult. The two classes take the result
        // through differently named methods.
        if (event.popupResult.type == 0) {
            new MarketInfoOfficerPopup(BaseYMTApp.getInstance().getCurrentActivity()).show(event.popupResult);
        } else {
            new MarketInfoOfficerBottomPopup(BaseYMTApp.getInstance().getCurrentActivity()).showWithResult(event.popupResult);
        }
    }



}
