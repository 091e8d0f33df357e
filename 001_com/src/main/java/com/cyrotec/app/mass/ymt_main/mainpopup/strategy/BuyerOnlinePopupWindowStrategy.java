/*
 * Shows the buyer online popup window at the bottom of the current activity's decor view, choosing
 * the layout version from the result's style string. A failed check, a style that cannot be
 * parsed, or an unknown style id each call skipPopup so the manager can try the next popup.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.buyer_online.BuyerOnlinePopupWindowV1;
import com.cyrotec.app.mass.ymt_main.mainpopup.buyer_online.BuyerOnlinePopupWindowV2;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 买家在线弹窗策略
 */
public class BuyerOnlinePopupWindowStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new BuyerOnlinePopupWindowStrategy();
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
        if(!isActivityAvailable(activity)){
            skipPopup();
            return;
        }
        int showStyleId;
        
        try {
            // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric style
            // such as "v1", and the catch below handles it.
            showStyleId = Integer.parseInt(entry.popupResult.style);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/strategy/BuyerOnlinePopupWindowStrategy");
            e.printStackTrace();
            // After logging, the entry is skipped rather than shown with some other style.
            skipPopup();
            return;
        }
        // The decor view is the parent for showAtLocation. Both offsets are zero, so the window
        // sits flush with the bottom edge.
        View parent = activity.getWindow().getDecorView();
        
        // Style "1" shows version 1 and "2" shows version 2. Any other number, such as "3", goes
        // to the default branch and is skipped.
        switch (showStyleId) {
            case 1:
                BuyerOnlinePopupWindowV1 window1 = new BuyerOnlinePopupWindowV1(activity, popupResult);
                window1.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                break;
            case 2:
                BuyerOnlinePopupWindowV2 window2 = new BuyerOnlinePopupWindowV2(activity, popupResult);
                window2.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                break;
            default:
                skipPopup();
                break;
        }
    }
}
