/*
 * Shows XiaotianWechatAddPopup for a popup entry. It logs the step, then checks the entry, its
 * popupResult and the current activity in that order. The first failed check calls skipPopup and
 * returns.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.XiaotianWechatAddPopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 小田微信添加弹框策略
 */
public class XiaotianWechatAddStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new XiaotianWechatAddStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("小田微信添加弹框");
        if (entry == null) {
            skipPopup();
            return;
        }
        
        // This is read only after entry is known to be non-null, and it is kept in a local for the
        // null check and the show call.
        PopupResult dialogData = entry.popupResult;
        if (dialogData == null) {
            skipPopup();
            return;
        }
        
        if (!isActivityAvailable(BaseYMTApp.getInstance().getCurrentActivity())) {
            skipPopup();
            return;
        }
        
        XiaotianWechatAddPopup xiaotianWechatAddPopup = new XiaotianWechatAddPopup(BaseYMTApp.getInstance().getCurrentActivity());
        xiaotianWechatAddPopup.show(dialogData);
    }
}
