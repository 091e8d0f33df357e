/*
 * Handles the result of a request for an SMS or voice captcha. A missing, unsuccessful or empty
 * response, or a status other than 0, shows a retry toast and resets the captcha button through
 * the activity. Status 0 updates the tip text for voice or SMS, starts a countdown from the
 * current time and marks captchaSent.
 */
package com.cyrotec.app.mass.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.user.R;
import com.cyrotec.app.mass.user.api.SmsVerifyApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.Date;

public class SmsVerifyActivity$2 implements IAPICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SmsVerifyActivity activity;

    SmsVerifyActivity$2(SmsVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void completedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
        if (PatchProxy.proxy(new Object[]{apiRequest, dataResponse}, this, changeQuickRedirect, false, 7489, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (dataResponse == null || !dataResponse.success || dataResponse.responseData == null) {
            ToastUtil.showInCenter(this.activity.getString(R.string.simple_retry));
            this.activity.resetCaptchaButton();
            return;
        }
        // The cast assumes the request was built to yield a GetSmsCaptchaResponse; any other type
        // throws ClassCastException.
        SmsVerifyApi.GetSmsCaptchaResponse getSmsCaptchaResponse = (SmsVerifyApi.GetSmsCaptchaResponse) dataResponse.responseData;
        if (getSmsCaptchaResponse.getStatus() == 0) {
            if (getSmsCaptchaResponse.isVoice()) {
                // The voice branch adds a left-side icon at its intrinsic size, while the SMS
                // branch only changes the text and leaves any existing drawable in place.
                this.activity.captchaTipText.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.drawable.ic_verify_voice), null, null, null);
                this.activity.captchaTipText.setText(R.string.voice_captcha_sent);
            } else {
                this.activity.captchaTipText.setText(R.string.sent);
            }
            // 60000L is in milliseconds, so the countdown runs for one minute from the current
            // time.
            SmsVerifyActivity.startCountdownFor(this.activity, new Date().getTime(), 60000L);
            this.activity.captchaSent = true;
            return;
        }
        ToastUtil.showInCenter(this.activity.getString(R.string.simple_retry_sms));
        this.activity.resetCaptchaButton();
    }

    /**
     * Left empty because all handling happens in completedResponse.
     */
    @Override
    public void receivedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
    }
}
