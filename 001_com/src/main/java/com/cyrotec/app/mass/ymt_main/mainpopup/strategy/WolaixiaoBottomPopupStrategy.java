/*
 * Shows the home-page bottom popup for a popup entry. It logs the step, then checks the entry, its
 * popupResult and the current activity, and calls skipPopup and returns on the first failure.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.WolaixiaoBottomPopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;

/**
 * 沃来销首页底部弹窗策略
 */
public class WolaixiaoBottomPopupStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new WolaixiaoBottomPopupStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("沃来销首页底部弹窗");
        if (entry == null) {
            skipPopup();
            return;
        }
        
        if (entry.popupResult == null) {
            skipPopup();
            return;
        }
        
        if (!isActivityAvailable(BaseYMTApp.getInstance().getCurrentActivity())) {
            skipPopup();
            return;
        }
        
        WolaixiaoBottomPopup wolaixiaoBottomPopup = new WolaixiaoBottomPopup(BaseYMTApp.getInstance().getCurrentActivity());
        // The whole entry is passed to show here, not just its PopupResult, although a non-null
        // popupResult is still required above.
        wolaixiaoBottomPopup.show(entry);
    }
}
