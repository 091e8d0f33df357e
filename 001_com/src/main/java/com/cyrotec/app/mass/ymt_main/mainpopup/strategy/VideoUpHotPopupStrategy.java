/*
 * Shows the video-trending popup for a popup entry. It logs the step, then checks the entry, its
 * popupResult and the current activity. Any failed check calls skipPopup and returns without
 * building the popup.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.SellerVideoUpHotPopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 视频上热门弹窗策略
 */
public class VideoUpHotPopupStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new VideoUpHotPopupStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("视频上热门弹窗");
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
        
        // The popup is built on the current activity and fed the PopupResult through
        // showWithResult. handle returns without calling skipPopup after this.
        SellerVideoUpHotPopup sellerVideoUpHotPopup = new SellerVideoUpHotPopup(BaseYMTApp.getInstance().getCurrentActivity());
        sellerVideoUpHotPopup.showWithResult(dialogData);
    }
}
