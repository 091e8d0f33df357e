/*
 * Shows the generic app popup through PopupViewManager. It checks the entry, its result, the
 * result's pop_payload and the current activity, builds a CommonPopupEntity from show_type and
 * pop_payload, and lets PopupViewManager decide whether it may pop. Before showing, it copies the
 * entry's popup types onto the payload and, when the payload has no id, the entry's busId. Each
 * rejection calls skipPopup so the manager moves on.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;

/**
 * App通用弹窗策略 - 使用PopupViewManager统一处理
 */
public class CommonPopupStrategy extends BasePopupStrategy {
    
    /**
     * Unlike the other strategies, this factory returns the concrete type instead of
     * IPopupStrategy.
     */
    public static CommonPopupStrategy create() {
        return new CommonPopupStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("App通用弹窗");
        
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
        
        // 检查弹窗参数是否存在
        if (popupResult.pop_payload == null) {
            skipPopup();
            return;
        }
        
        // 检查Activity是否可用
        if (!isActivityAvailable(BaseYMTApp.getInstance().getCurrentActivity())) {
            skipPopup();
            return;
        }
        
        // 创建通用弹窗实体
        CommonPopupEntity popupEntity = PopupResult.createCommonPopupEntity(
                popupResult.show_type,
                popupResult.pop_payload
        );
        
        // This checks the payload of the built entity, which is a separate object from
        // popupResult, so it is tested again before use.
        if (popupEntity.pop_payload == null) {
            skipPopup();
            return;
        }
        
        // 使用PopupViewManager检查是否可以弹出
        if(!PopupViewManager.getInstance().popUpCheck(popupEntity.pop_payload)){
            // popUpCheck turned this payload down, so the entry is skipped without showing.
            skipPopup();
            return;
        }
        
        // 如果有弹窗类型，记录到payload中
        String popupSubType = entry.popupSubType;
        // Each type is copied only when it is non-null, so a null entry type keeps whatever value
        // the payload already had.
        if (popupSubType != null) {
            popupEntity.pop_payload.popupSubType = popupSubType;
        }
        String popupMasterType = entry.popupMasterType;
        if (popupMasterType != null) {
            popupEntity.pop_payload.popupMasterType = popupMasterType;
        }
        // The payload id falls back to the entry's busId only when the payload id is empty and
        // busId is not. For example, id "" with busId "77" gives id "77".
        if (TextUtils.isEmpty(popupEntity.pop_payload.id) && !TextUtils.isEmpty(entry.busId)) {
            popupEntity.pop_payload.id = entry.busId;
        }
        logStep("App通用弹窗执行结束");
        
        // Showing is left to PopupViewManager, and this strategy does not call skipPopup after a
        // successful show.
        PopupViewManager.getInstance().show(popupEntity);
    }
}
