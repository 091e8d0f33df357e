/*
 * Click listener for a sticker on the player. It opens the sticker's target_url through
 * PluginWorkHelper, wrapped in analytics, performance-instrumentation and local logging calls.
 */
package com.cyrotec.app.mass.live.activity;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.live.apiEntity.Sticker;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LivePlayerActivity$17 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity; 

    final Sticker sticker;

    LivePlayerActivity$17(LivePlayerActivity activity, Sticker sticker) {
        this.activity = activity;
        this.sticker = sticker;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1733, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The enter and exit calls bracket the click handling. The patch check returns before
        // enter, so no exit is left without a matching enter.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/live/activity/LivePlayerActivity$17");
        // TextUtils.isEmpty is true for both null and "", so a sticker without a target only logs
        // the click.
        if (!TextUtils.isEmpty(sticker.target_url)) {
            PluginWorkHelper.jump(sticker.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
