/*
 * Handles a tap on one avatar row in the live list by opening that live's target_url. A listener
 * is made per bound row and holds the LiveInfoEntity of that row.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user_auth.apiEntity.LiveInfoEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LiveNewListView$1$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LiveNewListView$1 adapter;
    final LiveInfoEntity liveInfoEntity;

    LiveNewListView$1$1(LiveNewListView$1 adapter, LiveInfoEntity liveInfoEntity) {
        this.adapter = adapter;
        this.liveInfoEntity = liveInfoEntity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10936, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/LiveNewListView$1$1");
        // A null or empty target_url makes the tap do nothing beyond the tracking and logging.
        if (!TextUtils.isEmpty(this.liveInfoEntity.target_url)) {
            PluginWorkHelper.jump(this.liveInfoEntity.target_url);
        }
        // Pairs with the enter call; the patch early return skips both.
        NBSActionInstrumentation.onClickEventExit();
    }
}
