/*
 * Shows UnpaidOrderDialog for an entry whose popupResult is set and whose current activity is
 * available, checked in that order. Failing either check calls skipPopup and returns. The dialog
 * gets the activity and result when it is built, and its confirm listener routes to
 * applyPopupTypes.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.dialog.UnpaidOrderDialog;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 订单弹窗
 */
public class OrderPopupStrategy extends BasePopupStrategy {

    public static IPopupStrategy createOrderStrategy() {
        return new OrderPopupStrategy();
    }

    @Override
    public void handle(PopupEntry event) {
        logStep("订单弹窗");
        if (event == null) {
            skipPopup();
            return;
        }
        if (event.popupResult == null) {
            skipPopup();
            return;
        }
        final Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // There is no MainActivity canShowBuyerUserInfoPopUp gate here; isActivityAvailable alone
        // decides.
        if (!isActivityAvailable(activity)) {
            skipPopup();
            return;
        }

        // The result is held in a final local for the constructor, while the listener captures
        // event itself.
        final PopupResult finalPopupResult = event.popupResult;
        UnpaidOrderDialog unpaidOrderDialog = new UnpaidOrderDialog(activity, finalPopupResult);
        // Confirming reports the entry's types through reportClick. This method calls no
        // skipPopup after the dialog is shown.
        unpaidOrderDialog.setOnConfirmListener(() -> applyPopupTypes(event));
        unpaidOrderDialog.show();
    }

    /**
     * Passes the entry's popupMasterType and then popupSubType to the inherited reportClick. A
     * null type is passed on as it is.
     */
    private void applyPopupTypes(PopupEntry event) {
        reportClick(event.popupMasterType, event.popupSubType);
    }

}
