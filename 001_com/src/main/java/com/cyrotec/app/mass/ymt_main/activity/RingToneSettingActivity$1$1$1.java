/*
 * Handles completion of the set-ringtone request that a ringtone row's click listener sends,
 * casting the generic API response to the set-ringtone response type and passing it to a typed
 * handler.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;

public class RingToneSettingActivity$1$1$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The click listener that created this callback for one request.
     */
    final RingToneSettingActivity$1$1 outerClickListener;

    RingToneSettingActivity$1$1$1(RingToneSettingActivity$1$1 clickListener) {
        this.outerClickListener = clickListener;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The cast throws ClassCastException if the response is of any other type.
        onSetRingtoneResponse(request, (UserInfoApi.SetRingtoneResponse) response);
    }

    public void onSetRingtoneResponse(IAPIRequest request, UserInfoApi.SetRingtoneResponse response) {
    }
}
