/*
 * Click handler for a shown user entry: it reports the click to analytics and tracing helpers,
 * then opens one of two user views for the entry's customer. The enter and exit tracing calls
 * bracket that dispatch.
 */
package com.cyrotec.app.mass.live.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.live.apiEntity.PushEntity;
import com.cyrotec.app.mass.live.manager.LiveConfig;
import com.cyrotec.app.mass.live.manager.LiveManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserEntryShowPanel$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserEntryShowPanel panel;
    final long customerCid;
    final PushEntity entity;
    final boolean fromFollow;

    UserEntryShowPanel$3(UserEntryShowPanel panel, boolean fromFollow, PushEntity entity, long customerCid) {
        this.panel = panel;
        this.fromFollow = fromFollow;
        this.entity = entity;
        this.customerCid = customerCid;
    }

    @Override
    public void onClick(View v) {
        // Tracking runs before the patch check, so the click is recorded even when a patch
        // replaces the body.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Returning here also skips both tracing calls, keeping enter and exit paired.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2295, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/live/view/UserEntryShowPanel$3");
        // An entry shown from a follow, or switchMode 1, opens the op dialog with both customer_id
        // and customerCid; any other case shows the plain user card with customer_id only.
        if (this.fromFollow || LiveManager.switchMode == 1) {
            LiveConfig.showUserOpDialog(this.entity.customer_id, this.customerCid);
        } else {
            PluginWorkHelper.showUserCard(this.entity.customer_id);
        }
        // Reached after either branch; if the dialog or card call throws, this exit is skipped.
        NBSActionInstrumentation.onClickEventExit();
    }
}
