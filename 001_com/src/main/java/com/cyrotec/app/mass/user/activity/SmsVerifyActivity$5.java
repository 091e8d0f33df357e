/*
 * Handles the WeChat authorization response. After dismissing the progress dialog and skipping
 * responses with a status error, a bind_info of 0 builds a LoginGuideDialog whose login and jump
 * listeners route back into this class. Any other bind_info logs the user in directly: user info,
 * cookie and avatar are stored, then the app either jumps to target_url and finishes, or calls
 * proceedAfterLogin. The phone number helper is cleared last.
 */
package com.cyrotec.app.mass.user.activity;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.LoginGuideDialog;

public class SmsVerifyActivity$5 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SmsVerifyActivity activity;

    SmsVerifyActivity$5(SmsVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void completedResponse(IAPIRequest tRequest, IAPIResponse response) {
        // The cast assumes the response is a WxAuthorizeResponse; any other type throws
        // ClassCastException.
        handleWxAuthResponse(tRequest, (UserInfoApi.WxAuthorizeResponse) response);
    }

    public void handleWxAuthResponse(IAPIRequest tRequest, UserInfoApi.WxAuthorizeResponse wxAuthorizeResponse) {
        if (PatchProxy.proxy(new Object[]{tRequest, wxAuthorizeResponse}, this, changeQuickRedirect, false, 7492, new Class[]{IAPIRequest.class, UserInfoApi.WxAuthorizeResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity.dismissProgressDialog();
        if (wxAuthorizeResponse.isStatusError()) {
            return;
        }
        // A bind_info of 0 sends the user to the guide dialog instead of logging in with this
        // response.
        if (wxAuthorizeResponse.bind_info == 0) {
            LoginGuideDialog loginGuideDialog = new LoginGuideDialog(this.activity);
            // The dialog's login callback continues the activity's normal post-login flow through
            // proceedLogin.
            loginGuideDialog.setOnLoginListener(new LoginGuideDialog.OnLoginListener() {
                @Override
                public final void onLogin() {
                    SmsVerifyActivity$5.this.proceedLogin();
                }
            });
            // The jump callback receives a target string from the dialog and hands it to
            // jumpAndFinish.
            loginGuideDialog.setOnLoginJumpListener(new LoginGuideDialog.OnLoginJumpListener() {
                @Override
                public final void onJump(String str) {
                    SmsVerifyActivity$5.this.jumpAndFinish(str);
                }
            });
            // Without an openid, the dialog is built but never shown.
            if (wxAuthorizeResponse.openid != null) {
                loginGuideDialog.setSource("wechat");
                loginGuideDialog.setOpen_id(wxAuthorizeResponse.openid);
                // Showing a dialog on a finishing or destroyed activity throws, so both states are
                // checked first.
                if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                    loginGuideDialog.show();
                }
            }
        } else if (wxAuthorizeResponse != null) {
            UserInfoManager.getInstance().updateUserInfo(wxAuthorizeResponse, false);
            // Unlike the SMS path, the cookie and avatar are saved only when non-null.
            if (wxAuthorizeResponse.cookie != null) {
                YmtPluginPrefrences.getInstance().saveCookie(wxAuthorizeResponse.cookie);
            }
            if (wxAuthorizeResponse.avatar_url != null) {
                UserInfoManager.getInstance().updateAvatar(wxAuthorizeResponse.avatar_url);
            }
            if (!TextUtils.isEmpty(wxAuthorizeResponse.target_url)) {
                this.activity.targetUrl = "";
                PluginWorkHelper.jump(wxAuthorizeResponse.target_url);
                this.activity.finish();
            } else {
                this.activity.proceedAfterLogin();
            }
            // Clearing happens after navigation, so it runs even after finish() has been
            // requested.
            PhoneNumberManagerHelp.getInstance().clear();
        }
    }

    /**
     * Invoked by the dialog's login listener; continues the activity's post-login flow unless
     * PatchProxy handles the call.
     */
    private void proceedLogin() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7494, new Class[0], Void.TYPE).isSupported) {
            this.activity.proceedAfterLogin();
        }
    }

    /**
     * Invoked with the dialog's jump target. It clears targetUrl, navigates, and closes the
     * activity, mirroring the target_url branch above.
     */
    private void jumpAndFinish(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 7493, new Class[]{String.class}, Void.TYPE).isSupported) {
            this.activity.targetUrl = "";
            PluginWorkHelper.jump(str);
            this.activity.finish();
        }
    }
}
