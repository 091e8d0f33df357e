/*
 * Confirm-purchase click handler. With the agreement accepted and a non-empty entities list, it
 * logs a stat event and builds an auto_pay_sku action link from the selected entity. It jumps to
 * that link and then dismisses the popup. Without agreement it shows a toast asking the user to
 * check and read the agreement. With agreement but a null or empty list, it does nothing and the
 * popup stays open.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.BossRightsBuyEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BossPurchaseRIghtsBuyPopUp$5 implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19608, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/BossPurchaseRIghtsBuyPopUp$5");
        // Set by the $3 checkbox listener or the $4 toggle.
        if (popUp.agreed) {
            // A null or empty list makes the click a silent no-op: no toast, no jump, no dismiss.
            if (popUp.entities != null && popUp.entities.size() > 0) {
                // 确认购买按钮
                StatServiceUtil.d("boss_purchase", "function", "确认购买按钮");
                // selectedIndex must lie in 0..size-1; with size 2 and selectedIndex 2, get
                // throws. The cast expects the list to hold BossRightsBuyEntity items.
                BossRightsBuyEntity entity = (BossRightsBuyEntity) popUp.entities.get(popUp.selectedIndex);
                // spu_id, sku_id and actual_price come from the entity, and promotion_id=0,
                // pay_type=0 and cashier_type=quickpay are fixed. source is used as product_name
                // and, with the suffix 权益购买, as product_desc. All values are appended as-is.
                PluginWorkHelper.jump("ymtaction://auto_pay_sku?spu_id=" + entity.spuId + "&sku_id=" + entity.skuId +
                        "&promotion_id=0&actual_price=" + entity.price + "&product_name=" +
                        popUp.source + "&isJump=false&product_desc=" + popUp.source + "权益购买&cashier_type=quickpay&pay_type=0");
                // The popup closes only on this successful path, after the jump has been issued.
                popUp.dismiss();
            }
        } else {
            // Toast text asks the user to check and read the agreement.
            ToastUtil.show("请勾选并阅读协议");
        }
        NBSActionInstrumentation.onClickEventExit();

    }

    final com.cyrotec.app.plugin.common.ui.popup.BossPurchaseRIghtsBuyPopUp popUp;

    BossPurchaseRIghtsBuyPopUp$5(BossPurchaseRIghtsBuyPopUp popupWindow) {
        popUp = popupWindow;
    }
}
