/*
 * Shows the quoted-price popup for a popup entry. After logging the step it requires a non-null
 * entry, a non-null popupResult and an available current activity, and it calls skipPopup and
 * returns at the first one that fails.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.QuotedPricePopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 报价弹窗策略
 */
public class QuotedPricePopupStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new QuotedPricePopupStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("报价弹窗");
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
        
        QuotedPricePopup quotedPricePopup = new QuotedPricePopup(BaseYMTApp.getInstance().getCurrentActivity());
        // This popup takes the PopupResult through showWithResult rather than show. No skip
        // follows a successful show.
        quotedPricePopup.showWithResult(dialogData);
    }
}
