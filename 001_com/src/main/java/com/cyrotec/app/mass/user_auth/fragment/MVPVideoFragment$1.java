/*
 * Click handler that opens the live-stream target URL of a treasure list entry through the plugin
 * router, wrapped in analytics click tracking and a local log entry.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MVPVideoFragment$1 implements View.OnClickListener {
    /**
     * Set by the Robust hot-patch framework when a patch exists; PatchProxy checks it before the
     * original body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final MVPVideoFragment fragment;
    final TreasureListEntity entity;

    MVPVideoFragment$1(MVPVideoFragment fragment, TreasureListEntity entity) {
        this.fragment=fragment;
        this.entity=entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When a patch supports this method, the patch has already handled the click and the
        // original body is skipped.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10235, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/MVPVideoFragment$1");
        // Only entries carrying live info navigate; others leave the click with tracking only.
        if (this.entity.live_info != null) {
            PluginWorkHelper.jump(this.entity.live_info.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
