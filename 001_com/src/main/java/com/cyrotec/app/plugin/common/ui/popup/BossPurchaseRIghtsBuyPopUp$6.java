/*
 * Close-button handler: it records a boss_purchase stat event labelled as the purchase close
 * button, then dismisses the popup.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BossPurchaseRIghtsBuyPopUp$6 implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        // Returns early when an installed patch handles this click, skipping both the stat event
        // and the dismiss.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19609, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/BossPurchaseRIghtsBuyPopUp$6");
        // Same event and function keys as the confirm button in $5; only the label differs, so the
        // two clicks can be told apart.
        StatServiceUtil.d("boss_purchase", "function", "购买关闭按钮");
        // Only dismisses; this handler does not reset agreed or the selection.
        popUp.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Owning popup, dismissed on click.
     */
    final com.cyrotec.app.plugin.common.ui.popup.BossPurchaseRIghtsBuyPopUp popUp;

    BossPurchaseRIghtsBuyPopUp$6(BossPurchaseRIghtsBuyPopUp popupWindow) {
        popUp = popupWindow;
    }
}
