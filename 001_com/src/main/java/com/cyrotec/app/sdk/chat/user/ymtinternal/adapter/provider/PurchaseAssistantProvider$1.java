/*
 * Click handler for an item in the purchase assistant card: after tracking and logging the click,
 * it opens the item's supply_url through PluginWorkHelper.jump. The provider and supply entity are
 * fixed at construction, so each listener opens the URL of the one entity it was built with.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.PurchaseAssistantMeta;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PurchaseAssistantProvider$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final PurchaseAssistantProvider provider;

    final PurchaseAssistantMeta.SupplyAssistantEntity supply;

    PurchaseAssistantProvider$1(PurchaseAssistantProvider purchaseAssistantProvider, PurchaseAssistantMeta.SupplyAssistantEntity supplyAssistantEntity) {
        this.provider = purchaseAssistantProvider;
        this.supply = supplyAssistantEntity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // If a patch handles the click, nothing below runs, including the jump.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24647, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Enter and exit bracket the jump for the click instrumentation.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/PurchaseAssistantProvider$1");
        // The URL is handed to jump unchanged; how it is routed is left to PluginWorkHelper.
        PluginWorkHelper.jump(this.supply.supply_url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
