/*
 * Opens the complete-profile weex page through YmtRouter for an entry that has a popupResult, and
 * shows no dialog of its own. Every path, including a successful route open, ends in skipPopup.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 用户信息弹窗
 */
public class CollectUserInfoPopupStrategy extends BasePopupStrategy {

    public static IPopupStrategy createCollectUserInfoStrategy() {
        return new CollectUserInfoPopupStrategy();
    }

    @Override
    public void handle(PopupEntry event) {
        logStep("完善用户信息弹窗");
        if (event == null) {
            skipPopup();
            return;
        }
        PopupResult popupResult = event.popupResult;
        if (popupResult == null) {
            skipPopup();
            return;
        }
        // The route string, including its page_name and animation query values, is fixed here.
        // popupResult is only checked for null and contributes nothing to the route.
        YmtRouter
                .open("ymtpage://com.cyrotec.app.mass/weex?page_name=complete_profile&start_anim=4&finish_anim=4");
        // skipPopup follows the open, so the routed case ends the same way as the null-check
        // failures.
        skipPopup();
    }

}
