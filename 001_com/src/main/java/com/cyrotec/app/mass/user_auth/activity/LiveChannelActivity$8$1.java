/*
 * Response callback for the authorization request started by the floating publish button. A
 * successful response opens the entity's action_url for a result under REQUEST_CODE_PUBLISH. On
 * both the success and failure paths, the floating button that was disabled before the request is
 * enabled again.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import org.apache.http.Header;

public class LiveChannelActivity$8$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LiveChannelActivity$8 outer;

    LiveChannelActivity$8$1(LiveChannelActivity$8 liveChannelActivity$8) {
        this.outer = liveChannelActivity$8;
    }

    @Override
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        // The cast assumes the request produced a UserInfoApi.CommonResponse; any other response
        // class throws.
        handleCompleted(iAPIRequest, (UserInfoApi.CommonResponse) iAPIResponse);
    }

    public void handleCompleted(IAPIRequest iAPIRequest, UserInfoApi.CommonResponse commonResponse) {
        if (PatchProxy.proxy(new Object[]{iAPIRequest, commonResponse}, this, changeQuickRedirect, false, 8805, new Class[]{IAPIRequest.class, UserInfoApi.CommonResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or status-error responses skip navigation but still fall through to re-enable the
        // button.
        if (!(commonResponse == null || commonResponse.isStatusError())) {
            // A null action_url becomes an empty string instead of skipping the jump.
            PluginWorkHelper.jumpForResult(this.outer.entity.action_url == null ? "" : this.outer.entity.action_url, LiveChannelActivity.REQUEST_CODE_PUBLISH);
        }
        if (this.outer.activity.floatingButton != null) {
            this.outer.activity.floatingButton.setEnabled(true);
        }
    }

    @Override
    public void failedResponse(int i, String str, Header[] headerArr) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str, headerArr}, this, changeQuickRedirect, false, 8806, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Without this step the button would stay disabled after a failed request, because onClick
        // does not re-enable it on the authorization path.
        if (this.outer.activity.floatingButton != null) {
            this.outer.activity.floatingButton.setEnabled(true);
        }
        // The button is re-enabled before the base failure handling runs.
        super.failedResponse(i, str, headerArr);
    }
}
