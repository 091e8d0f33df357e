/*
 * Base for the popup strategies. It supplies an activity availability check, step logging under
 * the "main_popup" tag, skipPopup to hand control back to MainPagePopupManager, and thin wrappers
 * that send click reports through MainPopupStatistics.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import android.app.Activity;

import com.tencent.mars.xlog.Log;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.mass.ymt_main.mainpopup.statistics.MainPopupStatistics;

/**
 * 弹窗策略基类
 */
public abstract class BasePopupStrategy implements IPopupStrategy {
    
    /**
     * 检查Activity是否可用
     * @param activity 要检查的Activity
     * @return true表示可用，false表示不可用
     */
    protected boolean isActivityAvailable(Activity activity) {
        // Null is checked first so that getWindow is never called on null. An activity whose
        // window is not active, or that is destroyed, counts as unavailable.
        return activity != null && activity.getWindow().isActive() && !activity.isDestroyed();
    }

    protected void logStep(String stepDesc) {
        Log.i("main_popup", stepDesc);
    }

    /**
     * 跳过弹窗，尝试显示下一个
     */
    protected void skipPopup() {
        // The showing flag is cleared before tryShowNext, so the manager is no longer marked as
        // showing when it picks the next popup.
        MainPagePopupManager.getInstance().setPopupShowing(false);
        MainPagePopupManager.getInstance().tryShowNext();
    }

    /**
     * 上报弹窗点击埋点
     *
     * @param popupType 弹窗类型
     * @param action    动作
     */
    protected void reportClick(String popupType, String action) {
        // Forwards unchanged; the local event is sent only when both arguments are non-empty.
        MainPopupStatistics.reportPopupClick(popupType, action);
    }
    
    /**
     * 上报弹窗点击埋点（带来源）
     *
     * @param popupType 弹窗类型
     * @param action    动作
     * @param popupId   来源
     */
    protected void reportClickWithSource(String popupType, String action, String popupId) {
        // popupId is forwarded as the statistics source for both the local event and the server
        // request.
        MainPopupStatistics.reportPopupClickWithSource(popupType, action, popupId);
    }

}
