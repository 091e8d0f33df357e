/*
 * Shows the new WeChat card popup for a popup entry. It logs the step, then checks the entry, its
 * popupResult and the current activity in that order. The first failed check calls skipPopup and
 * returns.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.NewWechatPopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 新微信名片弹框策略
 */
public class NewWechatPopupStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new NewWechatPopupStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("新微信名片弹框");
        if (entry == null) {
            skipPopup();
            return;
        }
        
        // This is read only after the null check on entry, because dereferencing a null entry
        // would throw.
        PopupResult dialogData = entry.popupResult;
        if (dialogData == null) {
            skipPopup();
            return;
        }
        
        if (!isActivityAvailable(BaseYMTApp.getInstance().getCurrentActivity())) {
            skipPopup();
            return;
        }
        
        NewWechatPopup newWechatPopup = new NewWechatPopup(BaseYMTApp.getInstance().getCurrentActivity());
        newWechatPopup.show(dialogData);
    }
}
