/*
 * Click handler for the top banner. It opens the URL held in the class-wide static topAd through
 * PluginWorkHelper.jump.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageTopLineView$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageTopLineView topLineView;

    MainPageTopLineView$3(MainPageTopLineView topLineView) {
        this.topLineView = topLineView;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // When PatchProxy reports the call as supported, the handler returns before
        // onClickEventEnter, so no enter/exit pair is recorded.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16328, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/MainPageTopLineView$3");
        // A null url makes the click a no-op apart from the tracking calls.
        if (MainPageTopLineView.topAd.url != null) {
            PluginWorkHelper.jump(MainPageTopLineView.topAd.url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
