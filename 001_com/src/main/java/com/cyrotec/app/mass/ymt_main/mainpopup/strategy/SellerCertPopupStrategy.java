/*
 * Shows the seller-certification dialog for a popup entry and reports a click when the user
 * confirms it. handle checks the entry, its popupResult and the current activity, and calls
 * skipPopup and returns on the first failure. It then builds SellerCertDialog with the activity
 * and the PopupResult. The confirm listener calls reportDismiss, which passes the entry's type and
 * business id fields to reportClickWithSource.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import android.app.Activity;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.dialog.SellerCertDialog;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 商家认证弹窗策略
 */
public class SellerCertPopupStrategy extends BasePopupStrategy {

    public static IPopupStrategy create() {
        return new SellerCertPopupStrategy();
    }

    @Override
    public void handle(PopupEntry entry) {
        if (entry == null) {
            skipPopup();
            return;
        }

        if (entry.popupResult == null) {
            skipPopup();
            return;
        }

        // The activity is fetched once and reused for both the availability check and the dialog.
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (!isActivityAvailable(activity)) {
            skipPopup();
            return;
        }

        PopupResult result = entry.popupResult;

        SellerCertDialog dialog = new SellerCertDialog(activity, result);
        dialog.setOnConfirmListener(() -> reportDismiss(entry));
        dialog.show();
    }

    private void reportDismiss(PopupEntry entry) {
        // Null or empty fields become "", so reportClickWithSource never receives null here; for
        // example, a null busId is sent as "".
        String masterType = !TextUtils.isEmpty(entry.popupMasterType) ? entry.popupMasterType : "";
        String subType = !TextUtils.isEmpty(entry.popupSubType) ? entry.popupSubType : "";
        String busId = !TextUtils.isEmpty(entry.busId) ? entry.busId : "";
        reportClickWithSource(masterType, subType, busId);
    }
}
