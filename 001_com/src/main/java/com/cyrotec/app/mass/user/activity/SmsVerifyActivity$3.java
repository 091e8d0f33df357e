/*
 * Handles the response to an SMS verification request. It first dismisses the progress dialog,
 * then ignores the result unless it answers the request this callback was built with and carries
 * no status error. On status 0 it records the returned mobile number if valid, clears
 * PhoneNumberManagerHelp, stores user info, cookie and avatar, then either jumps to the returned
 * target URL and finishes, or calls proceedAfterLogin. Any other status shows a wrong-code toast.
 */
package com.cyrotec.app.mass.user.activity;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.mass.user.R;
import com.cyrotec.app.mass.user.api.SmsVerifyApi;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class SmsVerifyActivity$3 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SmsVerifyActivity activity;
    final SmsVerifyApi.SmsVerifyRequest request;

    SmsVerifyActivity$3(SmsVerifyActivity activity, SmsVerifyApi.SmsVerifyRequest smsVerifyRequest) {
        this.activity = activity;
        this.request = smsVerifyRequest;
    }

    @Override
    public void completedResponse(IAPIRequest tRequest, IAPIResponse response) {
        // The cast assumes the response is a SmsVerifyResponse; any other type throws
        // ClassCastException.
        handleVerifyResponse(tRequest, (SmsVerifyApi.SmsVerifyResponse) response);
    }

    public void handleVerifyResponse(IAPIRequest tRequest, SmsVerifyApi.SmsVerifyResponse r) {
        if (PatchProxy.proxy(new Object[]{tRequest, r}, this, changeQuickRedirect, false, 7490, new Class[]{IAPIRequest.class, SmsVerifyApi.SmsVerifyResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog is dismissed before any check, so it closes even when the response is
        // ignored.
        this.activity.dismissProgressDialog();
        // The reference comparison drops replies to any other request, so a stale reply cannot log
        // the user in.
        if (this.request != tRequest || r.isStatusError()) {
            return;
        }
        if (r.getStatus() == 0) {
            // The server's mobile number replaces phoneNumber only when it is non-empty and valid;
            // otherwise the existing value is kept.
            if (!TextUtils.isEmpty(r.getMobile()) && PhoneNumberManager.getInstance().isPhoneNumberValid(r.getMobile())) {
                this.activity.phoneNumber = r.getMobile();
            }
            PhoneNumberManagerHelp.getInstance().clear();
            UserInfoManager.getInstance().updateUserInfo(r, false);
            YmtPluginPrefrences.getInstance().saveCookie(r.cookie);
            if (r.getAvatar_url() != null) {
                UserInfoManager.getInstance().updateAvatar(r.getAvatar_url());
            }
            if (!TextUtils.isEmpty(r.getTarget_url())) {
                // targetUrl is emptied because the server's target_url is used instead, and the
                // method returns without calling proceedAfterLogin.
                this.activity.targetUrl = "";
                PluginWorkHelper.jump(r.getTarget_url());
                this.activity.finish();
                return;
            }
            this.activity.proceedAfterLogin();
            return;
        }
        ToastUtil.showInCenter(this.activity.getString(R.string.code_not_right));
    }
}
