/*
 * Click handler for one ChannelTadItem's more-channel entry. It records a statistics event named
 * after the item's source name, then opens the item's jump URL through PluginWorkHelper when one
 * is present. The item is fixed at construction, so each listener serves exactly one item.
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
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserDynamicChannelActivity$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserDynamicChannelActivity activity;
    final ChannelTadItem item;

    UserDynamicChannelActivity$1(UserDynamicChannelActivity activity, ChannelTadItem channelTadItem) {
        this.activity = activity;
        this.item = channelTadItem;
    }

    @Override
    public void onClick(View view) {
        // Auto-tracking runs before the PatchProxy check, so the click is recorded even when the
        // body is skipped.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9077, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The enter and exit calls bracket the handler body. An early return through PatchProxy
        // skips both of them.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/activity/UserDynamicChannelActivity$1");
        // A null source_name is sent as an empty string, so the event always carries a value.
        StatServiceUtil.trackEvent("dynamic_more_channel", "function", this.item.source_name == null ? "" : this.item.source_name);
        // TextUtils.isEmpty is true for both null and "", so no jump happens in either case.
        if (!TextUtils.isEmpty(this.item.jump_channel_url)) {
            PluginWorkHelper.jump(this.item.jump_channel_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
