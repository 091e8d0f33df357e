/*
 * Shows the clone-phone-permission popup for an entry, passing a fixed first argument plus the
 * result's product_id and breed_id. Only a null entry or a null popupResult leads to skipPopup.
 * The current activity is handed to the popup as returned, without the availability or
 * MainActivity checks other strategies here use.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.ui.popup.ClonePhonePermissionPopup;

/**
 * 克隆电话线索权限弹窗
 */
public class ClonePhonePermissionPopupStrategy extends BasePopupStrategy {

    public static IPopupStrategy createClonePhonePermissionStrategy() {
        return new ClonePhonePermissionPopupStrategy();
    }

    @Override
    public void handle(PopupEntry event) {
        logStep("首页克隆电话线索权限弹窗");
        if (event == null || event.popupResult == null) {
            skipPopup();
            return;
        }
        ClonePhonePermissionPopup popup = new ClonePhonePermissionPopup(BaseYMTApp.getInstance().getCurrentActivity());
        PopupResult popupResult = event.popupResult;
        // "homepage" is a fixed literal, so every popup opened through this strategy gets the same
        // first argument.
        popup.show("homepage", popupResult.product_id, popupResult.breed_id);
    }

}
