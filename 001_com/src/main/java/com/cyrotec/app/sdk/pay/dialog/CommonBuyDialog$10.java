/*
 * Click handler for paying the whole remaining split amount. It hides the hint, loads the
 * remainder into the price keyboard and records a "pay_all" statistics event. The SplitInfo
 * captured at construction supplies paid_amt, while the total comes from the dialog's own
 * splitInfo.
 */
package com.cyrotec.app.sdk.pay.dialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.SplitInfo;
import com.cyrotec.app.sdk.pay.ymtinternal.util.StringUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class CommonBuyDialog$10
        implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonBuyDialog dialog;
    final SplitInfo info;

    CommonBuyDialog$10(CommonBuyDialog dialog, SplitInfo info) {
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26630, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The enter and exit instrumentation calls bracket the body, and the early patch return
        // above skips both of them.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/sdk/pay/dialog/CommonBuyDialog$10");
        dialog.hintText.setVisibility(View.GONE);
        // Without a dialog splitInfo there is no total, so the keyboard keeps its text, but the
        // event is still tracked.
        if (dialog.splitInfo != null) {
            // Remainder is total_amt - paid_amt. For example, a total of 10000 with 2500 paid
            // gives 7500, and StringUtil.formatPrice turns that into the keyboard text.
            dialog.priceKeyboard.setEditable(new StringBuffer(StringUtil.formatPrice(dialog.splitInfo.total_amt - info.paid_amt)));
        }
        StatServiceUtil.trackEvent("ymt_common_pay", "function", "pay_all");
        NBSActionInstrumentation.onClickEventExit();
    }
}
