/*
 * Shows the WeChat card popup for a popup entry once the entry, its popupResult and the current
 * activity pass their checks in that order. A failed check calls skipPopup and returns early.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.WechatUserCardPopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 微信名片弹窗策略
 */
public class WechatUserCardPopupStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new WechatUserCardPopupStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("微信名片弹窗");
        if (entry == null) {
            skipPopup();
            return;
        }
        
        PopupResult dialogData = entry.popupResult;
        if (dialogData == null) {
            skipPopup();
            return;
        }
        
        // This runs after the data checks, so bad entries are skipped without looking up the
        // activity.
        if (!isActivityAvailable(BaseYMTApp.getInstance().getCurrentActivity())) {
            skipPopup();
            return;
        }
        
        WechatUserCardPopup wechatUserCardPopup = new WechatUserCardPopup(BaseYMTApp.getInstance().getCurrentActivity());
        wechatUserCardPopup.show(dialogData);
    }
}
