/*
 * Click handler for the publish entry. It sets hasShownTip, records a statistic with the current
 * channel's source name when one can be read, and opens publish_dynamic for a result using the
 * activity's publishRequestCode.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.ChannelTadItem;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserDynamicChannelActivity$7 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserDynamicChannelActivity activity;

    UserDynamicChannelActivity$7(UserDynamicChannelActivity userDynamicChannelActivity) {
        this.activity = userDynamicChannelActivity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9088, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/activity/UserDynamicChannelActivity$7");
        // The flag is set before the statistic and the jump, so it is already true even when no
        // statistic is sent.
        this.activity.hasShownTip = true;
        // The channel name is only read when currentChannelIndex is a valid index into businessTadItems.
        String str = (this.activity.businessTadItems != null && this.activity.currentChannelIndex >= 0 && this.activity.currentChannelIndex < this.activity.businessTadItems.size())
                ? ((ChannelTadItem) this.activity.businessTadItems.get(this.activity.currentChannelIndex)).source_name : null;
        // For example, with three items and currentChannelIndex equal to 3 or -1, str stays null
        // and no event is sent. The jump below still runs in that case.
        if (this.activity.businessTadItems != null && str != null) {
            StatServiceUtil.trackEvent("click_go_publish_dynamic", "function", str == null ? "" : str);
        }
        // Every click uses the same static request code, whichever channel is current.
        PluginWorkHelper.jumpForResult("publish_dynamic", UserDynamicChannelActivity.publishRequestCode);
        NBSActionInstrumentation.onClickEventExit();
    }
}
