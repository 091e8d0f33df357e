/*
 * Shows the add-V red packet popup. After checking the entry, its PopupResult and the current
 * activity, it builds a SellerAddVGiveRedPacketBusPopup on the current activity and passes it the
 * result. Any failed check calls skipPopup so the manager can try the next popup.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.SellerAddVGiveRedPacketBusPopup;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;

/**
 * 加V赠送红包弹窗策略
 */
public class AddVGiveRedPacketBusPopupStrategy extends BasePopupStrategy {
    
    public static IPopupStrategy create() {
        return new AddVGiveRedPacketBusPopupStrategy();
    }
    
    @Override
    public void handle(PopupEntry entry) {
        logStep("加v赠送红包弹窗");
        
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
        
        // The check above and this constructor each read the current activity separately, rather
        // than sharing one local.
        SellerAddVGiveRedPacketBusPopup popup = new SellerAddVGiveRedPacketBusPopup(BaseYMTApp.getInstance().getCurrentActivity());
        popup.showPopup(popupResult);
    }
}
