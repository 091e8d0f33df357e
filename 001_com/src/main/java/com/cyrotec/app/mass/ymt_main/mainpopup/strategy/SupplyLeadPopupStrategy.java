/*
 * Handles the popup described in the class comment. It logs the step, then requires a non-null
 * entry, a non-null popupResult and an available current activity before building SupplyLeadPopup
 * and passing it the PopupResult. Each failed requirement calls skipPopup and returns.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.SupplyLeadPopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 白名单品类低质量商品关闭弹窗策略
 */
public class SupplyLeadPopupStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new SupplyLeadPopupStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("白名单品类低质量商品关闭弹窗");
        if (entry == null) {
            skipPopup();
            return;
        }
        
        // This is checked after entry, so a null entry is caught first instead of throwing here.
        PopupResult dialogData = entry.popupResult;
        if (dialogData == null) {
            skipPopup();
            return;
        }
        
        if (!isActivityAvailable(BaseYMTApp.getInstance().getCurrentActivity())) {
            skipPopup();
            return;
        }
        
        SupplyLeadPopup supplyLeadPopup = new SupplyLeadPopup(BaseYMTApp.getInstance().getCurrentActivity());
        supplyLeadPopup.show(dialogData);
    }
}
