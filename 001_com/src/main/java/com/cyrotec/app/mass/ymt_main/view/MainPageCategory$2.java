/*
 * Click handler for the category entry. Unless the patch proxy takes over, it logs the click,
 * sends a statistics event with a fixed label, and opens the "common_category" Weex page through
 * PluginWorkHelper. The work is bracketed by the NBS enter and exit calls.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageCategory$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageCategory category;

    MainPageCategory$2(MainPageCategory category) {
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Returning here skips both NBS calls, so they stay paired.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15862, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageCategory$2");
        StatServiceUtil.trackEvent("main_page_category_section", "function", "分类");
        PluginWorkHelper.goWeex("common_category");
        // Closes the span opened by onClickEventEnter.
        NBSActionInstrumentation.onClickEventExit();
    }
}
