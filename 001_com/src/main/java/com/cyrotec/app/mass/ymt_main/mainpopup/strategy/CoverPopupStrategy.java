/*
 * Shows a cover overlay on the main page. After checking the entry, its result, the result's
 * coverBuild and the current activity, it builds a PopupCoverWindow from coverBuild. The overlay
 * is marked show-once, keyed to NewMainPageFragmentV3's simple class name and drawn on a
 * transparent background, then PopupCoverWindowManager stores it and shows it. Failed checks call
 * skipPopup so the manager can try the next popup.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import android.graphics.Color;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.fragment.NewMainPageFragmentV3;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.ui.popup.PopupCoverWindow;
import com.cyrotec.app.plugin.common.ui.popup.PopupCoverWindowManager;

/**
 * 蒙层弹窗策略
 */
public class CoverPopupStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new CoverPopupStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("蒙层弹窗");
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
        // 检查蒙层数据是否存在
        if (popupResult.coverBuild == null) {
            // Without coverBuild there is nothing to build the overlay from, so the entry is
            // skipped.
            skipPopup();
            return;
        }
        // 检查Activity是否可用
        if(!isActivityAvailable(BaseYMTApp.getInstance().getCurrentActivity())){
            // When the activity is unavailable, the overlay is never built or registered with the
            // manager.
            skipPopup();
            return;
        }
        
        // 构建蒙层
        PopupCoverWindow popupCoverWindow = new PopupCoverWindow(BaseYMTApp.getInstance().getCurrentActivity())
                .setBuild(popupResult.coverBuild
                        .setOnlyShowOnce(true)
                        .setPageKey(NewMainPageFragmentV3.class.getSimpleName()))
                .setBackgroundColor(Color.TRANSPARENT);
        
        // 设置到管理器中并显示
        PopupCoverWindowManager.getInstance().setPopupCoverWindow(popupCoverWindow).show();
    }
}
