/*
 * Handles the reply to the authorization request that the publish click listener sends when the
 * entity has an auth URL. On success it records a stat event and opens the entity's action URL
 * with the publish request code. On success or failure it turns the publish button back on,
 * because the listener disabled it before fetching. It reaches the listener's activity and entity
 * through enclosingListener.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;

import org.apache.http.Header;

public class UserDynamicChannelActivity$8$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserDynamicChannelActivity$8 enclosingListener;

    UserDynamicChannelActivity$8$1(UserDynamicChannelActivity$8 listener) {
        this.enclosingListener = listener;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The cast assumes the API hands back a UserInfoApi.CommonResponse; any other response
        // type throws a ClassCastException here.
        this.handleAuthResponse(request, (UserInfoApi.CommonResponse) response);
    }

    public void handleAuthResponse(IAPIRequest request, UserInfoApi.CommonResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 9090, new Class[]{IAPIRequest.class, UserInfoApi.CommonResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null response, or one flagged as a status error, skips the event and the jump but
        // still reaches the re-enable step below; a null action_url is turned into an empty
        // string.
        if (response != null && !response.isStatusError()) {
            StatServiceUtil.trackEvent("live_fragment", "function", "click_open_live_to_auth");
            PluginWorkHelper.jumpForResult(this.enclosingListener.entity.action_url == null ? "" : this.enclosingListener.entity.action_url, UserDynamicChannelActivity.publishRequestCode);
        }

        if (this.enclosingListener.activity.publishButton != null) {
            this.enclosingListener.activity.publishButton.setEnabled(true);
        }

    }

    @Override
    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{statusCode, content, headers}, this, changeQuickRedirect, false, 9091, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.enclosingListener.activity.publishButton != null) {
            this.enclosingListener.activity.publishButton.setEnabled(true);
        }

        // The button is turned back on before the base failure handling runs.
        super.failedResponse(statusCode, content, headers);
    }
}
