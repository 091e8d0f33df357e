/*
 * Shows the image business popup logged as the lottery step. After checking the entry, its
 * PopupResult and the current activity, it creates an ImageBusinessPopup on the current activity
 * and shows it with the result. Any failed check calls skipPopup so the manager can try the next
 * popup.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.ImageBusinessPopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 抽签策略
 */
public class ImageBusinessStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new ImageBusinessStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("抽签弹框");
        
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
        
        ImageBusinessPopup imageBusinessPopup = new ImageBusinessPopup(BaseYMTApp.getInstance().getCurrentActivity());
        // The result is passed together with the fixed arguments 1 and true, so every call uses
        // the same values.
        imageBusinessPopup.showImagePopup(popupResult, 1, true);
    }
}
