/*
 * Shows GetCustomerRadarPopup through showWithResult when the entry and its popupResult are
 * non-null and the current activity passes the gate. Each failing check calls skipPopup and
 * returns, so the popup appears only after all checks succeed.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.mainpopup.GetCustomerRadarPopup;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;

/**
 * 获客雷达
 */
public class GetCustomerRadarPopupStrategy extends BasePopupStrategy {

    public static IPopupStrategy createCustomerRadarStrategy() {
        return new GetCustomerRadarPopupStrategy();
    }

    @Override
    public void handle(PopupEntry event) {
        logStep("获客雷达");
        if (event == null) {
            skipPopup();
            return;
        }
        if (event.popupResult == null) {
            skipPopup();
            return;
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // Any available activity passes unless it is a MainActivity, which must also return true
        // from canShowBuyerUserInfoPopUp.
        if (!isActivityAvailable(activity)
                || (activity instanceof MainActivity && !((MainActivity) activity).canShowBuyerUserInfoPopUp())) {
            skipPopup();
            return;
        }
        // The popup receives popupResult unchanged.
        new GetCustomerRadarPopup(BaseYMTApp.getInstance().getCurrentActivity()).showWithResult(event.popupResult);
    }



}
