/*
 * A click listener that opens the supply_target_url of the entity captured at construction through
 * PluginWorkHelper.jump. The jump is wrapped in click analytics, performance instrumentation and a
 * local log entry.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class GroundVideoFragment$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SupplyItemInSupplyListEntity entity;
    final GroundVideoFragment fragment;

    GroundVideoFragment$3(GroundVideoFragment fragment, SupplyItemInSupplyListEntity sellerSupplyListEntity) {
        this.fragment = fragment;
        this.entity = sellerSupplyListEntity;
    }

    @Override
    public void onClick(View view) {
        // Click tracking runs before the patch check, so the click is recorded even when a hot
        // patch takes it over.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10090, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The instrumentation enter call comes after the early return, so a patched click makes
        // neither the enter call nor the exit call and the pair stays balanced.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/fragment/GroundVideoFragment$3");
        PluginWorkHelper.jump(this.entity.supply_target_url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
