/*
 * Shows the call match popup window at the bottom of the current activity's decor view, choosing
 * one of three layout versions by the result's numeric style. A failed check, a style that cannot
 * be parsed, or an unsupported style id each end in skipPopup so the manager can try the next
 * popup.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.call_phone_match_sub_window.CallMatchPopupWindowV2;
import com.cyrotec.app.mass.ymt_main.mainpopup.call_phone_match_sub_window.CallMatchPopupWindowV3;
import com.cyrotec.app.mass.ymt_main.mainpopup.call_phone_match_sub_window.CallMatchPopupWindowV4;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 电话匹配弹窗策略
 */
public class CallMatchPopupWindowStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new CallMatchPopupWindowStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        if (entry == null) {
            skipPopup();
            return;
        }
        
        PopupResult popupResult = entry.popupResult;
        if (popupResult == null) {
            skipPopup();
            return;
        }
        
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (!isActivityAvailable(activity)) {
            skipPopup();
            return;
        }
        
        int showStyleId;
        
        try {
            // A null, empty or non-numeric style makes parseInt throw NumberFormatException, which
            // is handled below.
            showStyleId = Integer.parseInt(entry.popupResult.style);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/strategy/CallMatchPopupWindowStrategy");
            e.printStackTrace();
            // Once the parse error is logged, the entry is skipped and nothing is shown.
            skipPopup();
            return;
        }
        
        // The decor view is the anchor for showAtLocation, with zero offsets at the bottom edge.
        View parent = activity.getWindow().getDecorView();
        
        // Only styles 2, 3 and 4 have a window. Style "1" or "5" falls to the default branch and
        // is skipped.
        switch (showStyleId) {
            case 2:
                CallMatchPopupWindowV2 window2 = new CallMatchPopupWindowV2(activity, popupResult);
                window2.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                break;
            case 3:
                CallMatchPopupWindowV3 window3 = new CallMatchPopupWindowV3(activity, popupResult);
                window3.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                break;
            case 4:
                CallMatchPopupWindowV4 window4 = new CallMatchPopupWindowV4(activity, popupResult);
                window4.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                break;
            default:
                // An unsupported style must still call skipPopup, otherwise no popup is shown and
                // the manager is not asked for the next one.
                skipPopup();
                break;
        }
    }
}
