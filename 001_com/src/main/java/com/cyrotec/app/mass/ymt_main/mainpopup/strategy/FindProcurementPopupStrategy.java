/*
 * Shows the find procurement countdown popup. After checking the entry, its PopupResult and the
 * current activity, it creates a FindProcurementPopup on the current activity and passes it the
 * result through showPopup. Any failed check calls skipPopup so the manager can try the next
 * popup.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.FindProcurementPopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 找采购策略
 */
public class FindProcurementPopupStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new FindProcurementPopupStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("找采购倒计时弹框");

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
        
        // The check above and this constructor each read the current activity separately.
        FindProcurementPopup findProcurementPopup = new FindProcurementPopup(BaseYMTApp.getInstance().getCurrentActivity());
        findProcurementPopup.showPopup(popupResult);
    }
}
