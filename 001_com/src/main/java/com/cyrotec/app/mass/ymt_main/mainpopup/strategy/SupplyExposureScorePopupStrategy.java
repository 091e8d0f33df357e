/*
 * Shows the supply-exposure popup for a popup entry. It logs the step, then checks the entry, its
 * popupResult and the current activity in that order. The first failed check calls skipPopup and
 * returns.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.SupplyExposureScorePopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 供应曝光力弹窗策略
 */
public class SupplyExposureScorePopupStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new SupplyExposureScorePopupStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("供应曝光力弹窗");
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
        
        SupplyExposureScorePopup supplyExposureScorePopup = new SupplyExposureScorePopup(BaseYMTApp.getInstance().getCurrentActivity());
        // This final path is the only one that leaves handle without calling skipPopup. The
        // PopupResult goes to showWithResult.
        supplyExposureScorePopup.showWithResult(dialogData);
    }
}
