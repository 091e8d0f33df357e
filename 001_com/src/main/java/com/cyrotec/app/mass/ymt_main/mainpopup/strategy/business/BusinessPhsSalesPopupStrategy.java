/*
 * Decides how to present one popup entry. After null checks and an activity gate, a positive
 * show_type sends the payload through the app's common popup manager. A show_type of zero or less
 * picks a dedicated bottom or middle popup by popType. Every failed check calls skipPopup and
 * returns without showing anything. createPhsSalesStrategy hands out a new instance on each call.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import android.app.Activity;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.mainpopup.BusinessPhsSalesBottomPopup;
import com.cyrotec.app.mass.ymt_main.mainpopup.BusinessPhsSalesMiddlePopup;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;

/**
 * 生意小灵通
 */
public class BusinessPhsSalesPopupStrategy extends BasePopupStrategy {

    public static IPopupStrategy createPhsSalesStrategy() {
        return new BusinessPhsSalesPopupStrategy();
    }

    @Override
    public void handle(PopupEntry event) {
        logStep("新版生意小灵通弹窗");
        if (event == null) {
            skipPopup();
            return;
        }
        PopupResult popupResult = event.popupResult;
        if (popupResult == null) {
            skipPopup();
            return;
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // The gate always requires isActivityAvailable. If the current activity is a MainActivity
        // it must also return true from canShowBuyerUserInfoPopUp, while any other available
        // activity passes on the first check alone.
        if (!isActivityAvailable(activity)
                || (activity instanceof MainActivity && !((MainActivity) activity).canShowBuyerUserInfoPopUp())) {
            skipPopup();
            return;
        }

        // Example: show_type 2 takes the common-popup path, while show_type 0 or -1 falls to the
        // popType choice below.
        if (popupResult.show_type > 0) {
            if (popupResult.pop_payload == null) {
                skipPopup();
                return;
            }
            // The converted entity's own pop_payload is checked again, since a non-null raw
            // payload alone does not show that the conversion produced one.
            CommonPopupEntity commonPopupEntity = PopupResult.createCommonPopupEntity(popupResult.show_type, popupResult.pop_payload);
            if (commonPopupEntity.pop_payload == null) {
                skipPopup();
                return;
            }
            // popUpCheck can reject the payload before the entry's types and id are copied into
            // it, so a rejected payload is left unmodified.
            if (!PopupViewManager.getInstance().popUpCheck(commonPopupEntity.pop_payload)) {
                skipPopup();
                return;
            }

            if (event.popupSubType != null) {
                commonPopupEntity.pop_payload.popupSubType = event.popupSubType;
            }
            if (event.popupMasterType != null) {
                commonPopupEntity.pop_payload.popupMasterType = event.popupMasterType;
            }

            // The entry's busId fills the id only when the payload has none, so an id already in
            // the payload is kept.
            if (TextUtils.isEmpty(commonPopupEntity.pop_payload.id)
                    && !TextUtils.isEmpty(event.busId)) {
                commonPopupEntity.pop_payload.id = event.busId;
            }
            logStep("App通用弹窗执行结束");
            PopupViewManager.getInstance().show(commonPopupEntity);

        } else {
            // popType 1 gives the bottom popup, and any other value, such as 0 or 2, gives the
            // middle one. Both receive the whole popupResult rather than the converted entity.
            if (popupResult.popType == 1) {
                new BusinessPhsSalesBottomPopup(BaseYMTApp.getInstance().getCurrentActivity()).show(event.popupResult);
            } else {
                new BusinessPhsSalesMiddlePopup(BaseYMTApp.getInstance().getCurrentActivity()).show(event.popupResult);
            }
        }
    }
}
