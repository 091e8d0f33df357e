/*
 * Click handler that, like the first listener, opens an entry's live-stream URL, but also filters
 * rapid repeat taps and skips entries whose live info or URL is missing.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MVPVideoFragment$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MVPVideoFragment fragment;
    final TreasureListEntity entity;

    MVPVideoFragment$2(MVPVideoFragment fragment, TreasureListEntity entity) {
        this.fragment=fragment;
        this.entity=entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // A matching Robust patch takes over the click and the original body is skipped.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10236, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/MVPVideoFragment$2");
        // A tap that isQuickDoubleClick reports as too close to the previous one (window argument
        // 500) does nothing, so rapid taps are filtered; the null checks come after, and live_info
        // is only dereferenced once it is known to be present.
        if (!OnSingleClickListenerUtil.isQuickDoubleClick(500) && this.entity.live_info != null && this.entity.live_info.target_url != null) {
            PluginWorkHelper.jump(this.entity.live_info.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
