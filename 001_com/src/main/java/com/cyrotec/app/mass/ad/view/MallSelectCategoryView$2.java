/*
 * Handles taps on the add button of MallSelectCategoryView. It records the same select event as
 * the row handlers and opens the variety picker with request code 201, the one code that the outer
 * view's onActivityResult answers by appending a new row.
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

public class MallSelectCategoryView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    MallSelectCategoryView$2(
        MallSelectCategoryView outerView) {
        this.outerView = outerView;
    }
    final MallSelectCategoryView outerView;

    @Override
    public void onClick(View v) {

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1542, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ad/view/MallSelectCategoryView$2");

            StatServiceUtil.trackEventWithValidation("mall_buy_sku", "select", "category");
            // 201 lies below the 301-plus-index range used for rows, so an added choice is never
            // read as a row replacement.
            PluginWorkHelper.go2CommonCategorySelectForResult(true, "source_mall_select", 201);

        NBSActionInstrumentation.onClickEventExit();
    }
}
