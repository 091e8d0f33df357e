/*
 * Shows the direct card one-position popup. After checking the entry, its PopupResult and the
 * current activity, it builds a DirectCardOnePositionPopup on that activity and passes it the
 * result through showResult. Any failed check calls skipPopup so the manager can try the next
 * popup.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.DirectCardOnePositionPopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * Strategy for the direct card one-position popup; create returns a new instance each time.
 */
public class DirectCardOnePositionPopupStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new DirectCardOnePositionPopupStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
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
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (!isActivityAvailable(activity)) {
            skipPopup();
            return;
        }
        
        // Unlike the message popups, the result goes to showResult and not to the constructor.
        DirectCardOnePositionPopup popup = new DirectCardOnePositionPopup(activity);
        popup.showResult(popupResult);
    }
}
