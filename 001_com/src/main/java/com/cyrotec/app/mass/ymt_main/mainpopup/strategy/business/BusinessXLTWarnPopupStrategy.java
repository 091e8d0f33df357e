/*
 * Shows XLTWarnPopup for a popup entry after three gates: a non-null entry, a non-null
 * popupResult, and an available current activity. Any failed gate calls skipPopup and returns, so
 * the popup appears only when all three pass.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.mainpopup.XLTWarnPopup;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;

/**
 * 生意小灵通
 */
public class BusinessXLTWarnPopupStrategy extends BasePopupStrategy {

    public static IPopupStrategy createXLTWarnStrategy() {
        return new BusinessXLTWarnPopupStrategy();
    }

    @Override
    public void handle(PopupEntry event) {
        logStep("生意小灵通警告弹窗");
        if (event == null) {
            skipPopup();
            return;
        }
        if (event.popupResult == null) {
            skipPopup();
            return;
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // When the current activity is a MainActivity, it must also return true from
        // canShowBuyerUserInfoPopUp. Any other available activity needs only isActivityAvailable.
        if (!isActivityAvailable(activity)
                || (activity instanceof MainActivity && !((MainActivity) activity).canShowBuyerUserInfoPopUp())) {
            skipPopup();
            return;
        }

        // The popup gets the full popupResult, and no field of it is inspected here.
        new XLTWarnPopup(BaseYMTApp.getInstance().getCurrentActivity()).show(event.popupResult);
    }
}
