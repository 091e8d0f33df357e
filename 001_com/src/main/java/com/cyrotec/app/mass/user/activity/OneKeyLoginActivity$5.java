/*
 * Handles the reply to the one-key login request. Success stores the login result, cookie and
 * avatar, then either jumps to the server target URL or completes login. Status errors and failed
 * requests both fall back to the phone-login page, built from the activity's phoneNo, source and
 * targetUrl. Every unpatched path ends by finishing the activity and then quitting the manager's
 * authorization screen.
 */
package com.cyrotec.app.mass.user.activity;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.mass.user.manager.OneKeyLoginManager;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import org.apache.http.Header;

public class OneKeyLoginActivity$5 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final OneKeyLoginActivity activity;

    OneKeyLoginActivity$5(OneKeyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The cast assumes this callback is only registered for the one-key login request.
        handleLoginResult(request, (UserInfoApi.oneKeyLoginResponse) response);
    }

    public void handleLoginResult(IAPIRequest request, UserInfoApi.oneKeyLoginResponse response) {
        if (!PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 7283, new Class[]{IAPIRequest.class, UserInfoApi.oneKeyLoginResponse.class}, Void.TYPE).isSupported) {
            // Unlike the WeChat callback, the cookie and avatar are saved here without null
            // checks.
            if (!response.isStatusError()) {
                UserInfoManager.getInstance().saveLoginResult(response, false);
                YmtPluginPrefrences.getInstance().saveCookie(response.cookie);
                UserInfoManager.getInstance().saveAvatarUrl(response.avatar_url);
                if (!TextUtils.isEmpty(response.target_url)) {
                    // Clearing targetUrl lets the server's destination replace the activity's own
                    // before the jump.
                    this.activity.targetUrl = "";
                    PluginWorkHelper.jump(response.target_url);
                } else {
                    this.activity.completeLogin();
                }
                // The log runs after navigation, on both success branches.
                Log.infoDetailed("one_key_login", "one_key_login=status_success", "com/cyrotec/app/mass/user/activity/OneKeyLoginActivity$5");
            } else {
                // A status error gets the same phone-login fallback, with request code 1215, as
                // the switch button.
                PluginWorkHelper.jumpForResult("ymtpage://com.cyrotec.app.mass/phone_login?phone_no=" + this.activity.phoneNo + "&source=" + this.activity.source + "&targetUrl=" + Uri.encode(this.activity.targetUrl), 1215);
                Log.infoDetailed("one_key_login", "one_key_login=status_error", "com/cyrotec/app/mass/user/activity/OneKeyLoginActivity$5");
            }
            // Reached after success or status error; the activity finishes first, then the
            // manager's screen is quit.
            this.activity.finish();
            OneKeyLoginManager.getInstance().quitAuthActivity();
        }
    }

    @Override
    public void failedResponse(int statusCode, String error, Header[] header) {
        if (!PatchProxy.proxy(new Object[]{new Integer(statusCode), error, header}, this, changeQuickRedirect, false, 7284, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            // Base-class failure handling runs before the fallback below.
            super.failedResponse(statusCode, error, header);
            // A transport-level failure uses the same phone-login fallback as a status error, then
            // closes both screens in the same order.
            PluginWorkHelper.jumpForResult("ymtpage://com.cyrotec.app.mass/phone_login?phone_no=" + this.activity.phoneNo + "&source=" + this.activity.source + "&targetUrl=" + Uri.encode(this.activity.targetUrl), 1215);
            this.activity.finish();
            OneKeyLoginManager.getInstance().quitAuthActivity();
            Log.infoDetailed("one_key_login", "one_key_login=status_fail", "com/cyrotec/app/mass/user/activity/OneKeyLoginActivity$5");
        }
    }
}
