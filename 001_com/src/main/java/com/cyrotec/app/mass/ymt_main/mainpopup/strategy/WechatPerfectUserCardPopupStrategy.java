/*
 * Shows the popup asking the user to complete their WeChat card for a popup entry. After logging
 * the step, handle requires a non-null entry, a non-null popupResult and an available current
 * activity; otherwise it calls skipPopup and returns.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.WechatPerfectUserCardPopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 微信完善个人名片弹窗策略
 */
public class WechatPerfectUserCardPopupStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new WechatPerfectUserCardPopupStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("微信完善个人名片弹窗");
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
        
        // This is reached only when every check passes. The popup is built on the current activity
        // and shown with the PopupResult.
        WechatPerfectUserCardPopup wechatPerfectUserCardPopup = new WechatPerfectUserCardPopup(BaseYMTApp.getInstance().getCurrentActivity());
        wechatPerfectUserCardPopup.show(dialogData);
    }
}
