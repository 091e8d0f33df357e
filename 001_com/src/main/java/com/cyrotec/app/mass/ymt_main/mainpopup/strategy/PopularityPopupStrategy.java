/*
 * Shows one of two popularity-rank dialogs for a popup entry and reports a click when the user
 * confirms. handle runs the usual guards on the entry, its popupResult and the current activity,
 * skipping on any failure. It then uses the PopupResult's experimental-group flag to choose
 * between PopularityRankDialogB and PopularityRankDialog. Each dialog's confirm listener calls a
 * private report method, which turns the entry's type and business id fields into non-null strings
 * for reportClickWithSource.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import android.app.Activity;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.dialog.popularityRank.PopularityRankDialog;
import com.cyrotec.app.mass.ymt_main.dialog.popularityRank.PopularityRankDialogB;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 人气排名弹窗策略
 */
public class PopularityPopupStrategy extends BasePopupStrategy {
    
    /**
     * 创建策略实例的工厂方法
     */
    public static IPopupStrategy create() {
        return new PopularityPopupStrategy();
    }
    /**
     * 执行策略逻辑
     */
    @Override
    public void handle(PopupEntry entry) {
        // 策略1：数据检查 - 如果数据不合法则跳过，进入下一个弹窗
        if (entry == null) {
            skipPopup();
            return;
        }
        
        if (entry.popupResult == null) {
            skipPopup();
            return;
        }
        
        // 策略2：页面检查 - 如果页面不可用就进入下一个弹窗
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (!isActivityAvailable(activity)) {
            skipPopup();
            return;
        }
        
        PopupResult dialogData = entry.popupResult;
        
        // 根据实验组判断显示哪个弹窗
        boolean isExperimentalGroup = dialogData.isExperimentalGroup();
        
        // true selects the B dialog and false the default one. Both are built from the same
        // activity and PopupResult.
        if (isExperimentalGroup) {
            // 实验组显示 PopularityRankDialogB
            PopularityRankDialogB rankDialogB = new PopularityRankDialogB(activity, dialogData);
            // The lambda captures entry, so the report reads its fields when the user confirms,
            // not when the dialog is shown.
            rankDialogB.setOnConfirmListener(() -> reportExperimentDismiss(entry));
            rankDialogB.show();
        } else {
            PopularityRankDialog rankDialog = new PopularityRankDialog(activity, dialogData);
            rankDialog.setOnConfirmListener(() -> reportDefaultDismiss(entry));
            rankDialog.show();
        }
    }

    private void reportExperimentDismiss(PopupEntry entry) {
        // TextUtils.isEmpty is true for both null and "". So a null popupMasterType becomes "",
        // while "abc" stays "abc"; subType and busId work the same way.
        String masterType = !TextUtils.isEmpty(entry.popupMasterType) ? entry.popupMasterType : "";
        String subType = !TextUtils.isEmpty(entry.popupSubType) ? entry.popupSubType : "";
        String busId = !TextUtils.isEmpty(entry.busId) ? entry.busId : "";
        reportClickWithSource(masterType, subType, busId);
    }

    private void reportDefaultDismiss(PopupEntry entry) {
        String masterType = !TextUtils.isEmpty(entry.popupMasterType) ? entry.popupMasterType : "";
        String subType = !TextUtils.isEmpty(entry.popupSubType) ? entry.popupSubType : "";
        String busId = !TextUtils.isEmpty(entry.busId) ? entry.busId : "";
        reportClickWithSource(masterType, subType, busId);
    }
}
