/*
 * Click handler for an entry built from a DisplayDescEntity and a MainPageStructEntity. It logs
 * the click, sends a "main_popup" analytics event carrying the entry's title, and opens the
 * entry's actionTarget through PluginWorkHelper.jump. Both entities are captured at construction
 * and read on every click.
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

public class SellerMainActivity$6 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DisplayDescEntity val$displayDesc;
    final MainPageStructEntity val$mainPageStruct;
    final SellerMainActivity this$0;

    SellerMainActivity$6(SellerMainActivity this$0, DisplayDescEntity displayDescEntity, MainPageStructEntity mainPageStructEntity) {
        this.this$0 = this$0;
        this.val$displayDesc = displayDescEntity;
        this.val$mainPageStruct = mainPageStructEntity;
    }

    public void onClick(View v) {
        // SensorsData tracking runs before the patch check, so clicks are counted even when a
        // Robust patch replaces the body.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13161, new Class[]{View.class}, Void.TYPE).isSupported) {
            // NBSActionInstrumentation enter and exit bracket the handled click, so the jump below
            // falls inside that measured span.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity$6");
            // A null title skips only the analytics event; the jump still happens.
            if (this.val$displayDesc.title != null) {
                StatServiceUtil.trackEventWithValidation("main_popup", "function", this.val$displayDesc.title);
            }
            PluginWorkHelper.jump(this.val$mainPageStruct.actionTarget);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
