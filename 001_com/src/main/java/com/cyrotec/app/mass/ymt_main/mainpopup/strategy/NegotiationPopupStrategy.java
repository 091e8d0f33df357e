/*
 * Shows the negotiation popup for a popup entry once three guards pass: a non-null entry, a
 * non-null popupResult and an available current activity. Any failed guard calls skipPopup and
 * returns, so no popup is built.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.NegotiationPopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 洽谈弹窗策略
 */
public class NegotiationPopupStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new NegotiationPopupStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("洽谈弹窗");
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
        
        // The popup is built with the current activity and the fixed string "buyer_home", then
        // given the PopupResult through show.
        NegotiationPopup negotiationPopup = new NegotiationPopup(BaseYMTApp.getInstance().getCurrentActivity(),"buyer_home");
        negotiationPopup.show(dialogData);
    }
}
