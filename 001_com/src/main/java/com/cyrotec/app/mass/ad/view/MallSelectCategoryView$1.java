/*
 * Handles taps on the first variety row of MallSelectCategoryView. It records a select event and
 * opens the shared variety picker with request code 301, which the outer view's onActivityResult
 * reads as row 0 (301 minus its base of 301) and uses to overwrite that row's choice.
 */
package com.cyrotec.app.mass.ad.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MallSelectCategoryView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    MallSelectCategoryView$1(
        MallSelectCategoryView outerView) {
        this.outerView = outerView;
    }
    final MallSelectCategoryView outerView;

    @Override
    public void onClick(View v) {

        // Click tracking runs before the redirect check, so the tap is recorded even when a Robust
        // redirect replaces the body and returns early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1541, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ad/view/MallSelectCategoryView$1");

            StatServiceUtil.trackEventWithValidation("mall_buy_sku", "select", "category");
            PluginWorkHelper.go2CommonCategorySelectForResult(true, "source_mall_select", 301);

        NBSActionInstrumentation.onClickEventExit();
    }
}
