/*
 * Click handler for one channel tab, built with the tab's position and its item. It sends a click
 * statistic named by the source name found at that position in businessTadItems, then selects the
 * channel by the captured item's own source name.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.ChannelTadItem;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserDynamicChannelActivity$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserDynamicChannelActivity activity;
    final int index;
    final ChannelTadItem item;

    UserDynamicChannelActivity$5(UserDynamicChannelActivity userDynamicChannelActivity, int i, ChannelTadItem channelTadItem) {
        this.activity = userDynamicChannelActivity;
        this.index = i;
        this.item = channelTadItem;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9086, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/activity/UserDynamicChannelActivity$5");
        String str = ((ChannelTadItem) this.activity.businessTadItems.get(this.index)).source_name;
        // The statistic reads the name by index from the activity's current list, while selection
        // uses the item captured at construction. The two can differ if businessTadItems was
        // replaced after this listener was created.
        if (this.activity.businessTadItems != null && str != null) {
            StatServiceUtil.trackEvent("click_dynamic_channel", "function", str == null ? "" : str);
        }
        // A tab without a source_name is not selected, although the statistic above may still be
        // sent.
        if (this.item.source_name != null) {
            this.activity.selectChannelBySource(this.item.source_name);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
