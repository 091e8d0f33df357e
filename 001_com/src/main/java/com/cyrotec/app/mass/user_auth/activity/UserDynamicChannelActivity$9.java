/*
 * Handles a tap by recording a "click_go_hot" event tagged with the current channel's source_name,
 * then opening the entity's action URL. Unlike the publish listener, it makes no network or login
 * check and leaves the button state alone.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.ChannelTadItem;
import com.cyrotec.app.plugin.common.entity.PublishActionEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserDynamicChannelActivity$9 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserDynamicChannelActivity activity;
    final PublishActionEntity entity;

    UserDynamicChannelActivity$9(UserDynamicChannelActivity activity, PublishActionEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9092, new Class[]{View.class}, Void.TYPE).isSupported) {
        return;
    }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/activity/UserDynamicChannelActivity$9");
        // As in the publish listener, a non-null businessTadItems needs currentChannelIndex to be
        // in range, or get throws.
        String channelName = this.activity.businessTadItems == null ? null : ((ChannelTadItem) this.activity.businessTadItems.get(this.activity.currentChannelIndex)).source_name;
        if (this.activity.businessTadItems != null && channelName != null) {
            StatServiceUtil.trackEvent("click_go_hot", "function", channelName == null ? "" : channelName);
        }

        // action_url is passed as it is, without the null-to-empty substitution the publish paths
        // use, and jump is called with no request code, unlike jumpForResult.
        PluginWorkHelper.jump(this.entity.action_url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
