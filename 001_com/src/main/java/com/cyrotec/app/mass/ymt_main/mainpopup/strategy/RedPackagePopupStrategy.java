/*
 * Shows the red-packet incentive popup for a popup entry. The step is logged, then the entry, its
 * popupResult and the current activity are checked in that order. Any failure calls skipPopup and
 * ends handle without building the popup.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.RedpackagePopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 红包激励弹窗策略
 */
public class RedPackagePopupStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new RedPackagePopupStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("红包激励弹窗");
        if (entry == null) {
            skipPopup();
            return;
        }
        
        PopupResult dialogData = entry.popupResult;
        if (dialogData == null) {
            skipPopup();
            return;
        }
        
        if (!isActivityAvailable(BaseYMTApp.getInstance().getCurrentActivity())) {
            skipPopup();
            return;
        }
        
        // This is reached only when all three checks pass. The popup is given the current activity
        // and then the PopupResult.
        RedpackagePopup redpackagePopup = new RedpackagePopup(BaseYMTApp.getInstance().getCurrentActivity());
        redpackagePopup.showWithResult(dialogData);
    }
}
