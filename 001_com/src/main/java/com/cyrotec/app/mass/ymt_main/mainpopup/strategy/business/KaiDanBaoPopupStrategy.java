/*
 * Shows KaiDanBaoPopup through showWithResult once the entry, its popupResult and the current
 * activity pass the checks. Any failed check calls skipPopup and returns.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.mainpopup.KaiDanBaoPopup;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;

/**
 * 开单保
 */
public class KaiDanBaoPopupStrategy extends BasePopupStrategy{

    public static IPopupStrategy createKaiDanBaoStrategy() {
        return new KaiDanBaoPopupStrategy();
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
        // For a MainActivity, canShowBuyerUserInfoPopUp must also be true. Other activities only
        // need isActivityAvailable.
        if (!isActivityAvailable(activity)
                || (activity instanceof MainActivity && !((MainActivity) activity).canShowBuyerUserInfoPopUp())) {
            skipPopup();
            return;
        }
        // The popup is given popupResult without any of its fields being read here.
        new KaiDanBaoPopup(BaseYMTApp.getInstance().getCurrentActivity()).showWithResult(event.popupResult);
    }



}
