/*
 * Shows the call-evaluation popup for an entry whose popupResult holds a callPopupEntity and whose
 * current activity is available. Failed checks call skipPopup at once. On success, skipPopup is
 * deferred to the confirm listener, so it runs only when the user confirms in the dialog.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.ui.popup.CallEvaluationPopUpBuild;

/**
 * 电话评价弹窗
 */
public class EvaluatePopupStrategy extends BasePopupStrategy {

    public static IPopupStrategy createEvaluateStrategy() {
        return new EvaluatePopupStrategy();
    }

    @Override
    public void handle(PopupEntry event) {
        logStep("电话评价弹窗");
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
        if (popupResult.callPopupEntity == null) {
            skipPopup();
            return;
        }
        logStep("App通用弹窗执行结束");
        // dialog is effectively final, which lets the anonymous listener below call dismiss on it.
        CallEvaluationPopUpBuild dialog = new CallEvaluationPopUpBuild(BaseYMTApp.getInstance().getCurrentActivity());
        dialog.setOnConfirmListener(new CallEvaluationPopUpBuild.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The dialog is dismissed first and then skipPopup runs on the outer strategy.
                // EvaluatePopupStrategy.this names that outer instance from inside the anonymous
                // class.
                dialog.dismiss();
                EvaluatePopupStrategy.this.skipPopup();
            }
        });
        // The arguments 0, 0L, true and the empty string are fixed; only callPopupEntity comes
        // from the result.
        dialog.show(0, 0L, true, popupResult.callPopupEntity, "");
    }

}
