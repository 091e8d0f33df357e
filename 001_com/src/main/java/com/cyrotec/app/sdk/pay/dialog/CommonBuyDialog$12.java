/*
 * Click handler that toggles the dialog's hint text. When it shows the hint, it takes the text
 * from splitInfo.hint_text if that value exists.
 */
package com.cyrotec.app.sdk.pay.dialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class CommonBuyDialog$12
        implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonBuyDialog dialog;

    CommonBuyDialog$12(CommonBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26632, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/sdk/pay/dialog/CommonBuyDialog$12");
        // Only VISIBLE counts as shown, so a hint that is INVISIBLE or GONE is switched to
        // VISIBLE.
        if (dialog.hintText.getVisibility() == View.VISIBLE) {
            dialog.hintText.setVisibility(View.GONE);
        } else {
            dialog.hintText.setVisibility(View.VISIBLE);
            // If splitInfo or its hint_text is null, the hint is shown with whatever text it
            // already held.
            if (dialog.splitInfo != null && dialog.splitInfo.hint_text != null) {
                dialog.hintText.setText(dialog.splitInfo.hint_text);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
