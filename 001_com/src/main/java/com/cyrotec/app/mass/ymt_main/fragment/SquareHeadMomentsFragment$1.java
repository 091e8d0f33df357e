/*
 * Click handler for the post-moment entry: it reports the click to analytics, logs it, records a
 * named tracking event and then opens the fragment's publishUrl through the plugin router.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 点击发动态入口
 */
public class SquareHeadMomentsFragment$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SquareHeadMomentsFragment fragment;
    SquareHeadMomentsFragment$1(SquareHeadMomentsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Placed after the auto-track call, so the click is counted even when an installed patch
        // takes over and returns early.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14809, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/fragment/SquareHeadMomentsFragment$1");
        StatServiceUtil.trackEvent("square_2.0", "function", "今日十大-发动态");
        // publishUrl is read at click time, so whatever value the fragment holds then is the one
        // opened.
        PluginWorkHelper.jump(this.fragment.publishUrl);
        NBSActionInstrumentation.onClickEventExit();
    }
}
