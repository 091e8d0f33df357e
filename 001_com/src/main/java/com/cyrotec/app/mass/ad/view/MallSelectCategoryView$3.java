/*
 * Handles taps on a variety row that MallSelectCategoryView appended, reopening the variety picker
 * so that row's choice can be replaced. The row's index in the outer view's list is captured when
 * the row is created and does not change afterwards.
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

public class MallSelectCategoryView$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    MallSelectCategoryView$3(
        MallSelectCategoryView outerView,
        int position) {
        this.outerView = outerView;
        this.position = position;
    }
    final MallSelectCategoryView outerView;
    final int position;

    @Override
    public void onClick(View v) {

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1543, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ad/view/MallSelectCategoryView$3");

            StatServiceUtil.trackEventWithValidation("mall_buy_sku", "select", "category");
            // The request code encodes the row: position 2 sends 303, and onActivityResult matches
            // it when its loop reaches index 2 (2 + 301). Rows are only ever appended, so a
            // captured index keeps pointing at the same row.
            PluginWorkHelper.go2CommonCategorySelectForResult(true, "source_mall_select", position + 301);

        NBSActionInstrumentation.onClickEventExit();
    }
}
