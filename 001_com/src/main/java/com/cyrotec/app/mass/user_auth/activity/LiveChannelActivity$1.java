/*
 * Handles a click on a channel item. It records a dynamic_more_channel analytics event tagged with
 * the item's source_name, then opens the item's jump_channel_url through PluginWorkHelper. The
 * enter and exit instrumentation calls bracket the work.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.ChannelTadItem;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LiveChannelActivity$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LiveChannelActivity activity;
    final ChannelTadItem item;

    LiveChannelActivity$1(LiveChannelActivity liveChannelActivity, ChannelTadItem channelTadItem) {
        this.activity = liveChannelActivity;
        this.item = channelTadItem;
    }

    @Override
    @EventInfo("{'eventID':'dynamic_more_channel','eventName':'更多频道','function':'频道标题','position':'','source':'','relatedID':'','selectType':'','page':'直播频道','owner':'zhangsan'}")
    public void onClick(View view) {
        String str;
        // Auto-tracking runs before the patch check, so the click is tracked even when a patch
        // replaces the rest of the body.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8797, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // This is paired with onClickEventExit at the end; an early patch return skips both calls.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/activity/LiveChannelActivity$1");
        ChannelTadItem channelTadItem = this.item;
        // A null item falls back to an empty name, and the isEmpty check below treats that as no
        // event to send.
        if (channelTadItem != null) {
            str = channelTadItem.source_name;
        } else {
            str = "";
        }
        if (!TextUtils.isEmpty(str)) {
            StatServiceUtil.trackEvent("dynamic_more_channel", "function", str);
        }
        // Navigation needs both a non-null item and a non-empty URL. Tracking and jumping are
        // independent, so an item with a URL but no source_name still navigates.
        if (channelTadItem != null && !TextUtils.isEmpty(channelTadItem.jump_channel_url)) {
            PluginWorkHelper.jump(channelTadItem.jump_channel_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
