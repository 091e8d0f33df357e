/*
 * Click handler for a supply card in the chat list: it records an analytics event tagged with the
 * card's supply_id, then opens the supply details page through a page URL whose ps_id parameter is
 * that same id. Each listener is bound at construction to one provider and one card's meta.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.FeigeSupplyMeta;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FeigeSupplyItemProvider$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FeigeSupplyItemProvider provider;
    final FeigeSupplyMeta meta;

    FeigeSupplyItemProvider$1(FeigeSupplyItemProvider provider, FeigeSupplyMeta meta) {
        this.provider = provider;
        this.meta = meta;
    }

    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When a patch registered through changeQuickRedirect reports the call as supported, it
        // has taken over the click and the body below is skipped; the view click has already been
        // tracked by then.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24629, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Entered only after the patch check, so the early return above needs no matching exit,
        // and every path past here reaches onClickEventExit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/FeigeSupplyItemProvider$1");
        StatServiceUtil.trackEvent("feige_supply_card_ymt", "related_id", this.meta.supply_id);
        // For a supply_id of 42 the jump target ends in &ps_id=42.
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=feige_supply_details&ps_id=" + this.meta.supply_id);
        NBSActionInstrumentation.onClickEventExit();
    }
}
