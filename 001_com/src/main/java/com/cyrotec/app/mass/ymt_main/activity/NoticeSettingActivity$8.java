/*
 * Callback for the push-status query. It closes the progress dialog and stores the server's
 * biz_enabled value. It then derives each switch state by combining the saved always-on and
 * double-ringtone preferences with biz_enabled and the activity's notificationsEnabled flag. A
 * failure only closes the dialog, leaving the switches as they were.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.AlwaysOnNotificationUtil;

import org.apache.http.Header;

public class NoticeSettingActivity$8 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NoticeSettingActivity activity;

    NoticeSettingActivity$8(NoticeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        this.handlePushBizStatus(request, (UserInfoApi.PushBizStatusResponse) response);
    }

    public void handlePushBizStatus(IAPIRequest request, UserInfoApi.PushBizStatusResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 12891, new Class[]{IAPIRequest.class, UserInfoApi.PushBizStatusResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog is dismissed before any checks, so it closes even when the response is null
        // or reports an error.
        this.activity.dismissProgressDialog();
        if (response != null && !response.isStatusError() && response.data != null) {
            // biz_enabled counts as on only when it equals 1; 0 or any other value is treated as
            // off.
            boolean bizEnabled = response.data.biz_enabled == 1;
            AlwaysOnNotificationUtil.switchPushBizStatus(bizEnabled);
            // Each option shows as on only when its saved preference, the server flag and
            // notificationsEnabled are all true. For example, a saved always-on with biz_enabled 1
            // but notifications disabled yields false.
            boolean alwaysOnEnabled = AlwaysOnNotificationUtil.isAlwaysOn() && bizEnabled && this.activity.notificationsEnabled;
            boolean doubleRingtoneEnabled = AlwaysOnNotificationUtil.isDoubleRingtone() && bizEnabled && this.activity.notificationsEnabled;
            this.activity.updatePushStatus(bizEnabled && this.activity.notificationsEnabled);
            if (this.activity.notifyEnabledSwitch != null) {
                this.activity.notifyEnabledSwitch.setChecked(bizEnabled && this.activity.notificationsEnabled);
                // updateSwitchState receives the system notification flag alone, not the combined
                // value just passed to setChecked.
                this.activity.updateSwitchState(this.activity.notificationsEnabled);
                if (this.activity.alwaysOnSwitch != null) {
                    this.activity.alwaysOnSwitch.setChecked(alwaysOnEnabled);
                    // The dependent switches are enabled only when the main switch ended up
                    // checked, that is, when bizEnabled and notificationsEnabled are both true.
                    this.activity.alwaysOnSwitch.setEnabled(this.activity.notifyEnabledSwitch.isChecked());
                }

                if (this.activity.doubleRingtoneSwitch != null) {
                    this.activity.doubleRingtoneSwitch.setChecked(doubleRingtoneEnabled);
                    this.activity.doubleRingtoneSwitch.setEnabled(this.activity.notifyEnabledSwitch.isChecked());
                }
            }

        }
    }

    @Override
    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{statusCode, content, headers}, this, changeQuickRedirect, false, 12892, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(statusCode, content, headers);
        this.activity.dismissProgressDialog();
    }
}
