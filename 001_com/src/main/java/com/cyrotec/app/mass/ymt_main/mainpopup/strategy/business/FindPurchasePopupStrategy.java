/*
 * Handles the find-purchase push entry after null and activity checks. Styles v5 and v7 are posted
 * through RxEvents under a fixed event key for a subscriber to handle. Any other style is tracked
 * as a stat event and reported to MainPagePopupManager as not visible. Neither branch calls
 * skipPopup once the checks pass.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;

/**
 * 找采购PUSH弹窗
 */
public class FindPurchasePopupStrategy extends BasePopupStrategy {

    /**
     * The posting side and any subscriber must use this same key string for the event to be
     * received.
     */
    private static final String showFindPurchasePushEvent = "show_find_purchase_push";

    public static IPopupStrategy createFindPurchaseStrategy() {
        return new FindPurchasePopupStrategy();
    }

    @Override
    public void handle(PopupEntry event) {
        logStep("找采购PUSH弹窗");
        if (event == null) {
            skipPopup();
            return;
        }
        PopupResult popupResult = event.popupResult;
        if (popupResult == null) {
            skipPopup();
            return;
        }
        // 判断当前activity是否可用
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (!isActivityAvailable(activity)) {
            skipPopup();
            return;
        }
        logStep("App通用弹窗执行结束");

        // Calling equals on the literal tolerates a null style, which falls to the else branch.
        // Example: style "v7" posts the event, while "v6" or null is tracked instead.
        if ("v5".equals(popupResult.style) || "v7".equals(popupResult.style)) {
            RxEvents.getInstance().post(showFindPurchasePushEvent, event);
        } else {
            // On this branch, reporting FALSE to the manager takes the place of the skipPopup used
            // on the failure paths.
            MainPagePopupManager.getInstance().onPopupVisibleChanged(Boolean.FALSE);
            // The style is appended to the label, so each tracked event records which style
            // reached this branch.
            StatServiceUtil.trackEventWithValidation("FindPurchasePopupStrategy", "function", "找采购PUSH弹窗:" + popupResult.style);
        }

    }

}
