/*
 * Click handler for one channel tab, built with the tab's index and its ChannelTadItem. It logs a
 * click_live_channel event using the source_name found at that index in the activity's
 * channelList. It then switches the activity to the item's channel through selectChannel.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.ChannelTadItem;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LiveChannelActivity$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LiveChannelActivity activity;
    final int index;
    final ChannelTadItem item;

    LiveChannelActivity$5(LiveChannelActivity liveChannelActivity, int i, ChannelTadItem channelTadItem) {
        this.activity = liveChannelActivity;
        this.index = i;
        this.item = channelTadItem;
    }

    @Override
    @EventInfo("{'eventID':'click_live_channel','eventName':'直播频道tab点击','function':'频道标题','position':'','source':'','relatedID':'','selectType':'','page':'直播频道页','owner':'zhangsan'}")
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8801, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/activity/LiveChannelActivity$5");
        // The tracked name comes from channelList at the stored index, not from item. The two can
        // differ if channelList was replaced after this listener was built.
        String str = "";
        // Precondition: index must lie within channelList, because only null values are checked
        // before get.
        if (this.activity.channelList != null && this.activity.channelList.get(this.index) != null) {
            str = this.activity.channelList.get(this.index).source_name;
        }
        // An empty or null name skips the event, but the channel switch below still happens.
        if (!TextUtils.isEmpty(str)) {
            StatServiceUtil.trackEvent("click_live_channel", "function", str);
        }
        // selectChannel is called only with a non-null source_name; an empty string still passes
        // this check.
        if (this.item != null && this.item.source_name != null) {
            this.activity.selectChannel(this.item.source_name);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
