/*
 * Click handler that opens the user card for the customer bound to a grid item, after parsing the
 * customer id string into a long.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LiveGridAdapter$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LiveGridAdapter adapter;
    final UserBusinessCircleEntity entity;

    LiveGridAdapter$2(LiveGridAdapter adapter, UserBusinessCircleEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When a patch handles the click, nothing below runs, including the tracking enter and
        // exit calls.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9612, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/LiveGridAdapter$2");
        try {
            // Long.parseLong throws NumberFormatException for a null, empty or non-numeric
            // customer_id. That case is logged and no card is shown, but the click still reaches
            // the exit instrumentation call.
            PluginWorkHelper.showUserCard(Long.parseLong(this.entity.customer_id));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/adapter/LiveGridAdapter$2");
            e.printStackTrace();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
