/*
 * Shows the seller informed popup. After checking the entry, its PopupResult and the current
 * activity, it creates a SellerInformedPopup on the current activity and passes it the result
 * through showPopup. Any failed check calls skipPopup so the manager can try the next popup.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.SellerInformedPopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 生意小灵通策略
 */
public class InformedPopupStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new InformedPopupStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("生意小灵通");
        
        // 检查entry是否为空
        if (entry == null) {
            skipPopup();
            return;
        }
        
        // 检查PopupResult是否为空
        PopupResult popupResult = entry.popupResult;
        if (popupResult == null) {
            skipPopup();
            return;
        }
        
        // 检查Activity是否可用
        if (!isActivityAvailable(BaseYMTApp.getInstance().getCurrentActivity())) {
            skipPopup();
            return;
        }
        
        // A new popup object is built on every handle call, using the activity read at this point.
        SellerInformedPopup informedPopup = new SellerInformedPopup(BaseYMTApp.getInstance().getCurrentActivity());
        informedPopup.showPopup(popupResult);
    }
}
