/*
 * Shows the popup for closing low-quality goods in whitelisted categories. After checking the
 * entry, its PopupResult and the current activity, it creates a KingCommentPopup on the current
 * activity and passes it the result through showWithResult. Any failed check calls skipPopup so
 * the manager can try the next popup.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.KingCommentPopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 白名单品类低质量商品关闭弹窗策略
 */
public class KingCommentPopupStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new KingCommentPopupStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("白名单品类低质量商品关闭弹窗");
        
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
        KingCommentPopup popup = new KingCommentPopup(BaseYMTApp.getInstance().getCurrentActivity());
        popup.showWithResult(popupResult);
    }
}
