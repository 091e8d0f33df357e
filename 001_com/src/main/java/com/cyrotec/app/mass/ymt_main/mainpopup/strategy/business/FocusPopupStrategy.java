/*
 * Shows FocusDialog built from the popupResult's title, subtitle, result list, toast text, button
 * image and button text. The entry, popupResult, result list and current activity are checked in
 * order, and any failure calls skipPopup and returns. A show stat is tracked once show returns.
 * Confirming reports the click with the entry's types, tracks a confirm stat and dismisses the
 * dialog.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import android.app.Activity;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.mass.ymt_main.view.FocusDialog;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.view.DialogPlus;
import com.cyrotec.app.stat.StatServiceUtil;

/**
 * 全民造福
 */
public class FocusPopupStrategy extends BasePopupStrategy {

    public static IPopupStrategy createFocusStrategy() {
        return new FocusPopupStrategy();
    }

    @Override
    public void handle(PopupEntry event) {
        logStep("全民造福");

        if (event == null) {
            skipPopup();
            return;
        }
        PopupResult popupResult = event.popupResult;

        if (popupResult == null) {
            skipPopup();
            return;
        }
        // The dialog's entities come from this list, so a null list skips. An empty list is not
        // checked and still reaches the dialog.
        if (popupResult.result == null) {
            skipPopup();
            return;
        }

        final Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (!isActivityAvailable(activity)) {
            skipPopup();
            return;
        }

        // A null or empty button_text falls back to the fixed label: "" gives the default, while
        // any non-empty text is used as is. The confirm lambda captures event so the handler can
        // read its popup types later.
        new FocusDialog(activity)
                .setTitle(popupResult.title)
                .setMessage(popupResult.subtitle)
                .setFocusEntities(popupResult.result)
                .setSuccessMessage(popupResult.toast_text)
                .setImageUrl(popupResult.button_img_url)
                .setConfirmText((TextUtils.isEmpty(popupResult.button_text))
                        ? "关注他们" : popupResult.button_text)
                .setOnConfirmListener(dialog -> onFollowConfirmed(event, dialog))
                .show();
        // This stat is tracked right after show, whatever the user later does.
        StatServiceUtil.trackEventWithValidation("focus_dialog_show", "function", "一键关注");
    }

    // 点击确认关注后的回调
    private void onFollowConfirmed(PopupEntry event, DialogPlus dialog) {
        // The entry's master and sub types are passed to reportClick as stored. Reporting and
        // tracking both happen before dismiss, and skipPopup is not called in this handler.
        reportClick(event.popupMasterType, event.popupSubType);
        StatServiceUtil.trackEventWithValidation("focus_dialog_confirm", "function", "一键关注");

        dialog.dismiss();
    }

}
