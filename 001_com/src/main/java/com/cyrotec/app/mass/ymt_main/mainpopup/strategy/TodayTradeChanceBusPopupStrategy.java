/*
 * Shows the today's-business-opportunity popup for a popup entry once the entry, its popupResult
 * and the current activity pass their checks. The first failure calls skipPopup and returns.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.SellerTodayTradeChanceBusPopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 今日商机弹窗策略
 */
public class TodayTradeChanceBusPopupStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new TodayTradeChanceBusPopupStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("今日商机弹窗");
        if (entry == null) {
            skipPopup();
            return;
        }
        
        PopupResult dialogData = entry.popupResult;
        if (dialogData == null) {
            skipPopup();
            return;
        }
        
        // The activity check comes last, after the data checks, so a missing or invalid entry is
        // skipped without querying the activity.
        if (!isActivityAvailable(BaseYMTApp.getInstance().getCurrentActivity())) {
            skipPopup();
            return;
        }
        
        SellerTodayTradeChanceBusPopup sellerTodayTradeChanceBusPopup = new SellerTodayTradeChanceBusPopup(BaseYMTApp.getInstance().getCurrentActivity());
        sellerTodayTradeChanceBusPopup.showPopup(dialogData);
    }
}
