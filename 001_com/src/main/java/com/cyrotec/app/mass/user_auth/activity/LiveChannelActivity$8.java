/*
 * Click handler for the floating publish button, built around a PublishActionEntity. It disables
 * the button, logs a click_go_publish_live event for the current channel, then either checks
 * authorization when auth_url is set or jumps straight to action_url. On the authorization path
 * the user must be logged in; otherwise SMS verification starts and the click ends. Every path
 * that finishes here re-enables the button itself. The request path leaves that step to
 * LiveChannelActivity$8$1.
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
import com.cyrotec.app.plugin.common.entity.PublishActionEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

public class LiveChannelActivity$8 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LiveChannelActivity activity;
    final PublishActionEntity entity;

    LiveChannelActivity$8(LiveChannelActivity liveChannelActivity, PublishActionEntity publishActionEntity) {
        this.activity = liveChannelActivity;
        this.entity = publishActionEntity;
    }

    @Override
    public void onClick(View view) {
        String str;
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8804, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/activity/LiveChannelActivity$8");
        // Network type 0 ends the click before the button is disabled. The exit hook is called
        // here because the one at the end is not reached.
        if (NetUtil.getNetworkType(BaseYMTApp.getContext()) == 0) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // The button stays disabled while the click is handled, so each branch below must
        // re-enable it.
        if (this.activity.floatingButton != null) {
            this.activity.floatingButton.setEnabled(false);
        }
        // currentIndex must be a valid position in channelList; a null list or null entry gives an
        // empty name and no event.
        if (this.activity.channelList == null || this.activity.channelList.get(this.activity.currentIndex) == null) {
            str = "";
        } else {
            str = this.activity.channelList.get(this.activity.currentIndex).source_name;
        }
        if (!TextUtils.isEmpty(str)) {
            StatServiceUtil.trackEvent("click_go_publish_live", "function", str);
        }
        // A non-empty auth_url selects the request path. entity itself is used without a null
        // check.
        if (!TextUtils.isEmpty(this.entity.auth_url)) {
            if (!PhoneNumberManager.getInstance().isLoggedIn()) {
                // A user who is not logged in is sent to SMS verification; the button is
                // re-enabled, since no request will answer.
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getCurrentActivity(), false);
                if (this.activity.floatingButton != null) {
                    this.activity.floatingButton.setEnabled(true);
                }
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // auth_url goes through getUrlQuery for the request and getUrlPath as the fetch
            // target. The button stays disabled until the callback receives a response.
            this.activity.api.fetch(new UserInfoApi.CommonRequest(this.activity.getUrlQuery(this.entity.auth_url)), this.activity.getUrlPath(this.entity.auth_url), new LiveChannelActivity$8$1(this));
        } else {
            // Without an auth_url, navigation is immediate, and a null action_url becomes an empty
            // string.
            PluginWorkHelper.jumpForResult(this.entity.action_url != null ? this.entity.action_url : "", LiveChannelActivity.REQUEST_CODE_PUBLISH);
            if (this.activity.floatingButton != null) {
                this.activity.floatingButton.setEnabled(true);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
