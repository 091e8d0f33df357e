/*
 * Shows BuyerSetUserInfoPopup through showWithResult for an entry whose popupResult is present.
 * The current activity must be available and, when it is a MainActivity, canShowBuyerUserInfoPopUp
 * must return true. Each failing check calls skipPopup and returns instead.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.mainpopup.BuyerSetUserInfoPopup;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;

/**
 * 首页设置用户信息低栏
 */
public class BuyerSetUserInfoPopupStrategy extends BasePopupStrategy{

    /**
     * Returns a new strategy instance on every call.
     */
    public static IPopupStrategy createBuyerSetUserInfoStrategy() {
        return new BuyerSetUserInfoPopupStrategy();
    }

    @Override
    public void handle(PopupEntry event) {
        logStep("首页设置用户信息低栏");
        if (event == null) {
            skipPopup();
            return;
        }
        if (event.popupResult == null) {
            skipPopup();
            return;
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (!isActivityAvailable(activity)
                || (activity instanceof MainActivity && !((MainActivity) activity).canShowBuyerUserInfoPopUp())) {
            skipPopup();
            return;
        }
        // showWithResult receives popupResult unchanged; this strategy adds nothing to it.
        new BuyerSetUserInfoPopup(BaseYMTApp.getInstance().getCurrentActivity()).showWithResult(event.popupResult);
    }



}
