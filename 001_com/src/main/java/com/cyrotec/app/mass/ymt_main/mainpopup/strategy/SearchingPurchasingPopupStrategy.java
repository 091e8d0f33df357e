/*
 * Shows the find-purchasing broadcast popup for a popup entry once the entry, its popupResult and
 * the current activity all pass their checks. A failed check calls skipPopup and returns before
 * anything is built.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.SearchingPurchasingPopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 找采购群发弹窗策略
 */
public class SearchingPurchasingPopupStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new SearchingPurchasingPopupStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("找采购群发弹窗");
        if (entry == null) {
            skipPopup();
            return;
        }
        
        // The value is held in a local so that the null check and the later showPopup call use the
        // same reference.
        PopupResult dialogData = entry.popupResult;
        if (dialogData == null) {
            skipPopup();
            return;
        }
        
        if (!isActivityAvailable(BaseYMTApp.getInstance().getCurrentActivity())) {
            skipPopup();
            return;
        }
        
        SearchingPurchasingPopup searchingPurchasingPopup = new SearchingPurchasingPopup(BaseYMTApp.getInstance().getCurrentActivity());
        searchingPurchasingPopup.showPopup(dialogData);
    }
}
