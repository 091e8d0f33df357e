/*
 * Shows a customer manager message popup. After checking the entry, its PopupResult and the
 * current activity, it builds a CustomerManagerMessagePopup with that activity and the result and
 * shows it. Any failed check calls skipPopup so the manager can try the next popup.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.dialog.CustomerManagerMessagePopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * Strategy for the customer manager message popup; create returns a new instance each time.
 */
public class CustomerManagerMessagePopupStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new CustomerManagerMessagePopupStrategy();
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
        
        // entry.popupResult is the same non-null result that was checked above.
        CustomerManagerMessagePopup popup = new CustomerManagerMessagePopup(activity, entry.popupResult);
        popup.show();
    }
}
