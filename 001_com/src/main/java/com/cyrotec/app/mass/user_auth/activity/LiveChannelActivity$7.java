/*
 * Click handler for the go-live button. It logs a click_go_publish_live event tagged with the
 * current channel's source_name. It then opens the live_authentication weex page through
 * PluginWorkHelper.jumpForResult, so the activity receives the result under REQUEST_CODE_PUBLISH.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LiveChannelActivity$7 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LiveChannelActivity activity;

    LiveChannelActivity$7(LiveChannelActivity liveChannelActivity) {
        this.activity = liveChannelActivity;
    }

    @Override
    @EventInfo("{'eventID':'click_go_publish_live','eventName':'点击开直播','function':'跳转链接','position':'','source':'','relatedID':'','selectType':'','page':'直播频道页','owner':'zhangsan'}")
    public void onClick(View view) {
        String str;
        // Auto-tracking happens before the patch check and so runs even when a patch takes over
        // the body.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8803, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/activity/LiveChannelActivity$7");
        // currentIndex must be a valid position in channelList. Only a null list or a null entry
        // falls back to the empty name, and that skips the event.
        if (this.activity.channelList == null || this.activity.channelList.get(this.activity.currentIndex) == null) {
            str = "";
        } else {
            str = this.activity.channelList.get(this.activity.currentIndex).source_name;
        }
        if (!TextUtils.isEmpty(str)) {
            StatServiceUtil.trackEvent("click_go_publish_live", "function", str);
        }
        // Navigation happens whether or not an event was logged. The URL is fixed here, whereas
        // the floating-button handler reads it from a PublishActionEntity.
        PluginWorkHelper.jumpForResult("ymtpage://com.cyrotec.app.mass/weex?page_name=live_authentication", LiveChannelActivity.REQUEST_CODE_PUBLISH);
        NBSActionInstrumentation.onClickEventExit();
    }
}
