/*
 * Handles a tap on the poster of a live item by opening the user card for the entity's
 * customer_id. The instrumentation enter and exit wrap the work.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LiveItemView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LiveItemView owner;
    final UserBusinessCircleEntity entity;

    LiveItemView$2(LiveItemView itemView, UserBusinessCircleEntity entity) {
        this.owner = itemView;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10927, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/LiveItemView$2");
        try {
            // customer_id is held as a string and parsed here. A null, empty or non-numeric value
            // such as "12a" throws NumberFormatException, and then no card is shown.
            PluginWorkHelper.showUserCard(Long.parseLong(this.entity.customer_id));
        } catch (NumberFormatException e) {
            // The parse failure is only logged. Execution goes on to the exit call, so the
            // instrumentation pair stays balanced.
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/LiveItemView$2");
            e.printStackTrace();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
