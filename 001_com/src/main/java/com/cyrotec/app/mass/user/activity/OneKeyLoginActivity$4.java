/*
 * Handles the server reply to a WeChat authorization request. An unbound account gets a
 * LoginGuideDialog whose listeners complete login, jump to a URL, or finish with a result on
 * dismiss. A bound account has its login result, cookie and avatar stored, then either jumps to
 * the server's target URL or completes login. Error replies stop after the progress dialog is
 * dismissed.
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

public class OneKeyLoginActivity$4 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final OneKeyLoginActivity activity;

    OneKeyLoginActivity$4(OneKeyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The cast assumes this callback is only registered for the WeChat authorize request.
        handleWxAuthorize(request, (UserInfoApi.WxAuthorizeResponse) response);
    }

    public void handleWxAuthorize(IAPIRequest request, UserInfoApi.WxAuthorizeResponse response) {
        if (!PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 7279, new Class[]{IAPIRequest.class, UserInfoApi.WxAuthorizeResponse.class}, Void.TYPE).isSupported) {
            // Dismissed before the error check, so the spinner disappears even when the reply is
            // an error.
            this.activity.dismissProgressDialog();
            // On a status error nothing is shown and the activity stays open.
            if (response.isStatusError()) {
                return;
            }
            // No account is bound to this WeChat login yet
            if (response.bind_info == 0) {
                OneKeyLoginActivity oneKeyLoginActivity = this.activity;
                // Stored on the activity so other activity code can reach it; each unbound reply
                // builds a new dialog.
                oneKeyLoginActivity.loginGuideDialog = new LoginGuideDialog(oneKeyLoginActivity);
                this.activity.loginGuideDialog.setOnLoginListener(() -> completeLoginFlow());
                this.activity.loginGuideDialog.setOnLoginJumpListener(jumpUrl -> jumpToUrl(jumpUrl));
                // Tags the dialog with the source "wechat" and, when present, with the openid from
                // this reply.
                this.activity.loginGuideDialog.setSource("wechat");
                if (!(response == null || response.openid == null)) {
                    this.activity.loginGuideDialog.setOpen_id(response.openid);
                }
                // Showing a dialog on a finishing or destroyed activity fails with a window error,
                // so it is shown only while the activity is alive.
                if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                    this.activity.loginGuideDialog.show();
                    // Set after show(); any later dismissal finishes the activity with a result
                    // through OneKeyLoginActivity$4$1.
                    this.activity.loginGuideDialog.setOnDismissListener(new OneKeyLoginActivity$4$1(this));
                }
            } else {
                // Bound-account path; the false argument is passed through to saveLoginResult
                // unchanged.
                UserInfoManager.getInstance().saveLoginResult(response, false);
                if (!(response == null || response.cookie == null)) {
                    YmtPluginPrefrences.getInstance().saveCookie(response.cookie);
                }
                if (!(response == null || response.avatar_url == null)) {
                    UserInfoManager.getInstance().saveAvatarUrl(response.avatar_url);
                }
                // A non-empty server target_url wins: the activity's own targetUrl is cleared, the
                // app jumps there, and the activity finishes without completeLogin.
                if (!TextUtils.isEmpty(response.target_url)) {
                    this.activity.targetUrl = "";
                    PluginWorkHelper.jump(response.target_url);
                    this.activity.finish();
                } else {
                    this.activity.completeLogin();
                }
                // Runs in both bound branches, after navigation or completeLogin.
                PhoneNumberManagerHelp.getInstance().clear();
            }
        }
    }

    /**
     * Called by the guide dialog's login listener; it simply delegates to the activity's
     * completeLogin.
     */
    private void completeLoginFlow() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7281, new Class[0], Void.TYPE).isSupported) {
            this.activity.completeLogin();
        }
    }

    /**
     * Called by the guide dialog's jump listener. It mirrors the target_url branch above but uses
     * the URL the dialog supplies.
     */
    private void jumpToUrl(String jumpUrl) {
        if (!PatchProxy.proxy(new Object[]{jumpUrl}, this, changeQuickRedirect, false, 7280, new Class[]{String.class}, Void.TYPE).isSupported) {
            this.activity.targetUrl = "";
            PluginWorkHelper.jump(jumpUrl);
            this.activity.finish();
        }
    }
}
