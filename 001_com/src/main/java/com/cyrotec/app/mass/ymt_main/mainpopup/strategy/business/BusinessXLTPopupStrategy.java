/*
 * Shows one of two dialogs for a popup entry once the entry, its popupResult and the current
 * activity pass the checks. Any failed check calls skipPopup and returns.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.dialog.PurchaserCallDialog;
import com.cyrotec.app.mass.ymt_main.dialog.XLTSignNewDialog;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;

/**
 * 生意小灵通
 */
public class BusinessXLTPopupStrategy extends BasePopupStrategy {

    public static IPopupStrategy createXLTStrategy() {
        return new BusinessXLTPopupStrategy();
    }

    /**
     * A popType of 2 picks PurchaserCallDialog and any other value, such as 0 or 1, picks
     * XLTSignNewDialog. Both are built with the current activity and popupResult and shown at
     * once; the ternary only chooses the class.
     */
    @Override
    public void handle(PopupEntry event) {
        logStep("生意小灵通升级弹窗");
        if (event == null) {
            skipPopup();
            return;
        }
        if (event.popupResult == null) {
            skipPopup();
            return;
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // A MainActivity must also allow canShowBuyerUserInfoPopUp, while other available
        // activities pass on isActivityAvailable alone.
        if (!isActivityAvailable(activity)
                || (activity instanceof MainActivity && !((MainActivity) activity).canShowBuyerUserInfoPopUp())) {
            skipPopup();
            return;
        }

        (event.popupResult.popType == 2
                ? new PurchaserCallDialog(BaseYMTApp.getInstance().getCurrentActivity(), event.popupResult)
                : new XLTSignNewDialog(BaseYMTApp.getInstance().getCurrentActivity(), event.popupResult)).show();
    }
}
