/*
 * Callback for the request that turns push on or off, where enabled is the requested value. On
 * success it writes that one value to the push status, double-ringtone and always-on preferences,
 * and sets the main switch and both dependent switches to it. On an error status or a failed
 * request it shows a toast chosen by enabled and changes nothing.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.util.AlwaysOnNotificationUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class NoticeSettingActivity$9 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NoticeSettingActivity activity;
    /**
     * Captured when the callback is built, so the handlers apply the value that was requested
     * rather than reading it back from the response.
     */
    final boolean enabled;

    NoticeSettingActivity$9(NoticeSettingActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        this.handlePushBizEnable(request, (YmtResponse) response);
    }

    public void handlePushBizEnable(IAPIRequest request, YmtResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 12893, new Class[]{IAPIRequest.class, YmtResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (response != null && !response.isStatusError()) {
            AlwaysOnNotificationUtil.switchPushBizStatus(this.enabled);
            // Both sub-options follow the main setting here, so turning push on also turns
            // always-on and double ringtone on, overriding any earlier individual choices.
            AlwaysOnNotificationUtil.switchDoubleRingtone(this.enabled);
            AlwaysOnNotificationUtil.switchAlwaysOn(this.enabled);
            this.activity.updatePushStatus(this.enabled);
            if (this.activity.notifyEnabledSwitch != null) {
                this.activity.notifyEnabledSwitch.setChecked(this.enabled);
            }

            if (this.activity.alwaysOnSwitch != null) {
                this.activity.alwaysOnSwitch.setChecked(this.enabled);
                // The dependent switches are enabled from the requested value directly, not from
                // the main switch's checked state.
                this.activity.alwaysOnSwitch.setEnabled(this.enabled);
            }

            if (this.activity.doubleRingtoneSwitch != null) {
                this.activity.doubleRingtoneSwitch.setChecked(this.enabled);
                this.activity.doubleRingtoneSwitch.setEnabled(this.enabled);
            }
        } else {
            ToastUtil.show(this.enabled ? "打开通知失败" : "关闭通知失败");
        }

    }

    @Override
    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{statusCode, content, headers}, this, changeQuickRedirect, false, 12894, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(statusCode, content, headers);
        // A transport failure gives the same message as an error status, picked by the requested
        // direction.
        ToastUtil.show(this.enabled ? "打开通知失败" : "关闭通知失败");
    }
}
