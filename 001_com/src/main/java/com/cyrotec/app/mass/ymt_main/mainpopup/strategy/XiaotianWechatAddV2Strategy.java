/*
 * Shows XiaotianWechatAddV2Popup for a popup entry. It logs the same step text as
 * XiaotianWechatAddStrategy, then checks the entry, its popupResult and the current activity in
 * that order. Any failure calls skipPopup and returns.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.XiaotianWechatAddV2Popup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 小田微信添加弹框策略
 */
public class XiaotianWechatAddV2Strategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new XiaotianWechatAddV2Strategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("小田微信添加弹框");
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
        
        // This is reached only when all three checks pass. The popup is built on the current
        // activity and given the PopupResult through show.
        XiaotianWechatAddV2Popup xiaotianWechatAddV2Popup = new XiaotianWechatAddV2Popup(BaseYMTApp.getInstance().getCurrentActivity());
        xiaotianWechatAddV2Popup.show(dialogData);
    }
}
