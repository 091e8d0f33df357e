/*
 * Decides whether a lead-seller popup can be shown for a popup entry and, if so, builds
 * LeadSellerPopup on the current activity and shows it. handle checks the entry, then its
 * popupResult, then the current activity, and calls skipPopup and returns at the first check that
 * fails.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.dialog.LeadSellerPopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 商家线索弹窗策略
 */
public class LeadSellerPopupStrategy extends BasePopupStrategy {
    
    /**
     * 创建策略实例的工厂方法
     */
    public static IPopupStrategy create() {
        return new LeadSellerPopupStrategy();
    }
    /**
     * 执行策略逻辑
     */
    @Override
    public void handle(PopupEntry entry) {
        // 策略1：数据检查 - 如果数据不合法则跳过，进入下一个弹窗
        if (entry == null) {
            skipPopup();
            return;
        }
        
        if (entry.popupResult == null) {
            skipPopup();
            return;
        }
        
        // 策略2：页面检查 - 如果页面不可用就进入下一个弹窗
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (!isActivityAvailable(activity)) {
            skipPopup();
            return;
        }
        
        PopupResult dialogData = entry.popupResult;
        
        
        // After a successful show, this method does not call skipPopup. The dialog receives the
        // PopupResult, not the whole entry.
        LeadSellerPopup leadSellerPopup = new com.cyrotec.app.mass.ymt_main.dialog.LeadSellerPopup(activity,dialogData);
        leadSellerPopup.show();
        
    }
}
