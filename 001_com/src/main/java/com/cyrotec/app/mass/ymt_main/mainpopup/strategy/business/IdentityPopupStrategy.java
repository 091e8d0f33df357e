/*
 * For an entry whose popupResult has a positive identity_test, jumps to the edit-user-info weex
 * page through PluginWorkHelper. It then calls onResume and setPopupShowing(false) on
 * MainPagePopupManager. A null entry, a null result, or an identity_test of zero or less calls
 * skipPopup instead.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

/**
 * 破冰计划
 */
public class IdentityPopupStrategy extends BasePopupStrategy {

    public static IPopupStrategy createIdentityStrategy() {
        return new IdentityPopupStrategy();
    }

    @Override
    public void handle(PopupEntry event) {
        logStep("破冰计划弹窗");

        if (event == null) {
            skipPopup();
            return;
        }
        PopupResult popupResult = event.popupResult;
        if (popupResult == null) {
            skipPopup();
            return;
        }

        // Example: identity_test 1 takes the jump, while 0 or -1 takes the skipPopup branch.
        if (popupResult.identity_test > 0) {
            String params = "ymtpage://com.cyrotec.app.mass/weex?page_name=edit_user_info&from_page=0";
            PluginWorkHelper.jump(params);
            // On the jump path these two manager calls take the place of skipPopup, and they run
            // right after jump is called.
            MainPagePopupManager.getInstance().onResume();
            MainPagePopupManager.getInstance().setPopupShowing(false);
        } else {
            skipPopup();
        }

    }
}
