/*
 * Runs when the publish button is tapped. It checks for a network, disables the button to block
 * repeat taps and records the current channel. It then sends the user to log in, fires an
 * authorization request, or jumps straight to the entity's action URL. Every path after the
 * disable turns the button back on, either here or, for the fetch path, in the
 * UserDynamicChannelActivity$8$1 callback.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.ChannelTadItem;
import com.cyrotec.app.plugin.common.entity.PublishActionEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

public class UserDynamicChannelActivity$8 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserDynamicChannelActivity activity;
    final PublishActionEntity entity;

    UserDynamicChannelActivity$8(UserDynamicChannelActivity activity, PublishActionEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    // When a Robust patch supports this method, the patched code runs instead and the rest is
    // skipped; this happens before the NBS enter call, so no exit call is needed.
    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9089, new Class[]{View.class}, Void.TYPE).isSupported) {
        return;
    }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/activity/UserDynamicChannelActivity$8");
        // no network connection
        if (NetUtil.getNetworkState(BaseYMTApp.getContext()) == 0) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        this.activity.hasShownTip = true;
        if (this.activity.publishButton != null) {
            this.activity.publishButton.setEnabled(false);
        }

        // When businessTadItems is not null, currentChannelIndex must be a valid index into it or
        // get throws; the event is sent only if the current item has a source_name.
        String channelName = this.activity.businessTadItems != null ? ((ChannelTadItem) this.activity.businessTadItems.get(this.activity.currentChannelIndex)).source_name : null;
        if (this.activity.businessTadItems != null && channelName != null) {
            StatServiceUtil.trackEvent("click_go_publish_dynamic", "function", channelName == null ? "" : channelName);
        }

        if (!TextUtils.isEmpty(this.entity.auth_url)) {
            // A user who is not logged in is sent to SMS verification and no request is made, so
            // the button is turned back on at once.
            if (!PhoneNumberManager.getInstance().isLoggedIn()) {
                StatServiceUtil.trackEvent("live_fragment", "function", "click_for_login");
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getCurrentActivity(), false);
                if (this.activity.publishButton != null) {
                    this.activity.publishButton.setEnabled(true);
                }

                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            StatServiceUtil.trackEvent("live_fragment", "function", "click_open_live");
            // Both the request type and the tip text are derived from auth_url, and a null tip
            // becomes an empty string; the button stays disabled until the callback handles the
            // reply.
            this.activity.api.fetch(new UserInfoApi.CommonRequest(this.activity.upgradeToType(this.entity.auth_url)), this.activity.getTipMessage(this.entity.auth_url) == null ? "" : this.activity.getTipMessage(this.entity.auth_url), new UserDynamicChannelActivity$8$1(this));
        } else {
            PluginWorkHelper.jumpForResult(this.entity.action_url != null ? this.entity.action_url : "", UserDynamicChannelActivity.publishRequestCode);
            if (this.activity.publishButton != null) {
                this.activity.publishButton.setEnabled(true);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
