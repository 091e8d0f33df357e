/*
 * Handles a tap on a main-page item. The click is recorded first; then, unless a hot patch takes
 * over, the body runs between network-monitor enter and exit hooks. It logs the view, reports a
 * main_popup statistic carrying the display title when there is one, and jumps to the structure
 * entity's action target.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainActivity$8 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainActivity activity;
    final DisplayDescEntity displayDesc;
    final MainPageStructEntity structEntity;

    MainActivity$8(MainActivity activity, DisplayDescEntity displayDescEntity, MainPageStructEntity mainPageStructEntity) {
        this.activity = activity;
        this.displayDesc = displayDescEntity;
        this.structEntity = mainPageStructEntity;
    }

    public void onClick(View v) {
        // This runs before the patch check, so the click is recorded even when a patch replaces
        // the rest of the method.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // PatchProxy reports isSupported as true when a loaded patch has handled method index
        // 12816; only otherwise does the original body run.
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12816, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/MainActivity$8");
            // A null title skips only the statistic; the jump below still happens.
            if (this.displayDesc.title != null) {
                StatServiceUtil.trackEvent("main_popup", "function", this.displayDesc.title);
            }
            // structEntity is dereferenced here, so a null entity passed to the constructor fails
            // at click time rather than at construction.
            PluginWorkHelper.jump(this.structEntity.actionTarget);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
