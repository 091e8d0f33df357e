/*
 * Shows a business message popup. After checking the entry, its PopupResult and the current
 * activity, it builds a BusMessagePopup with that activity and the result and shows it. Each
 * failed check calls skipPopup instead, letting the manager try the next popup.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.dialog.BusMessagePopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 业务消息弹窗策略
 */
public class BusinessMessagePopupStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new BusinessMessagePopupStrategy();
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
        
        // entry.popupResult is the same non-null value that was checked above as popupResult.
        BusMessagePopup popup = new BusMessagePopup(activity, entry.popupResult);
        popup.show();
    }
}
