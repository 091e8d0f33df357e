/*
 * Shows the WeChat add-request popup for a popup entry. The step is logged, then the entry, its
 * popupResult and the current activity are checked in order, with skipPopup and an early return on
 * the first failure.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.WechatApplyAddPopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 微信申请添加弹窗策略
 */
public class WechatApplyAddPopupStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new WechatApplyAddPopupStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("微信申请添加弹窗");
        if (entry == null) {
            skipPopup();
            return;
        }
        
        // The value is stored once so that the null check and the show call see the same
        // PopupResult.
        PopupResult dialogData = entry.popupResult;
        if (dialogData == null) {
            skipPopup();
            return;
        }
        
        if (!isActivityAvailable(BaseYMTApp.getInstance().getCurrentActivity())) {
            skipPopup();
            return;
        }
        
        WechatApplyAddPopup wechatApplyAddPopup = new WechatApplyAddPopup(BaseYMTApp.getInstance().getCurrentActivity());
        wechatApplyAddPopup.show(dialogData);
    }
}
