/*
 * Handles the reply to a dialog user info request by writing a nickname into the activity's
 * nickname view. On success it shows the peer name from the result. On a status error, a null
 * response or a failed request, it shows the fallback name instead. Every path checks first that
 * the view exists, and the fallback is used only when it is non-empty.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;

import org.apache.http.Header;

public class MoreContactsChatSettingsActivity$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MoreContactsChatSettingsActivity activity;
    /**
     * Shown when the lookup fails; an empty or null value means the view is left unchanged.
     */
    final String fallbackName;

    MoreContactsChatSettingsActivity$1(MoreContactsChatSettingsActivity activity, String fallbackName) {
        super();
        this.activity = activity;
        this.fallbackName = fallbackName;
    }

    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        this.applyUserInfo(request, (NativeChatUserApi.GetDialogUserInfoResponse)response);
    }

    public void applyUserInfo(IAPIRequest request, NativeChatUserApi.GetDialogUserInfoResponse response) {
        if (!PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 24210, new Class[]{IAPIRequest.class, NativeChatUserApi.GetDialogUserInfoResponse.class}, Void.TYPE).isSupported) {
            // A successful response with a null result writes nothing and does not fall back; only
            // a null or status-error response reaches the fallback branch.
            if (response != null && !response.isStatusError()) {
                if (response.result != null && this.activity.nicknameView != null) {
                    this.activity.nicknameView.setText(response.result.getPeer_name());
                }
            } else if (this.activity.nicknameView != null && !TextUtils.isEmpty(this.fallbackName)) {
                this.activity.nicknameView.setText(this.fallbackName);
            }

        }
    }

    public void failedResponse(int errCode, String errorMessage, Header[] headers) {
        if (!PatchProxy.proxy(new Object[]{errCode, errorMessage, headers}, this, changeQuickRedirect, false, 24211, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            // The base failure handling runs before the fallback text is applied.
            super.failedResponse(errCode, errorMessage, headers);
            if (this.activity.nicknameView != null && !TextUtils.isEmpty(this.fallbackName)) {
                this.activity.nicknameView.setText(this.fallbackName);
            }

        }
    }
}
