/*
 * Toggles the recent-call status on the server when the switch changes. The switch is locked and a
 * progress dialog shown until the request ends. A network error or an error status in the reply
 * flips the switch back to its old state, while a good reply only unlocks it.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

public class RecentCallSettingActivity$1 implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Enclosing activity whose switch, flag, progress dialog and API client every method here
     * reads or changes.
     */
    final RecentCallSettingActivity activity;

    RecentCallSettingActivity$1(RecentCallSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        // The checked flag is boxed as a Byte (true becomes 1, false becomes 0) for the Robust
        // patch proxy; when an installed patch handles the call, isSupported is true and this body
        // is skipped.
        if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                13057, new Class[]{CompoundButton.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // A set flag swallows exactly one change: it is cleared and no request is sent, so the
        // next change goes through normally.
        if (activity.ignoreCallSwitch) {
            activity.ignoreCallSwitch = false;
            return;
        }
        // Disabling the switch stops further toggles while the request is in flight.
        activity.callSwitch.setEnabled(false);
        activity.showProgressDialog();
        // doOnError and filter run before observeOn, so their UI work runs on the thread the fetch
        // emits on; only handleSuccess is moved to the main thread, and it runs only when filter
        // passes.
        activity.rxAPI.fetch(new UserInfoApi.SetPhoneCallStatusRequest(isChecked)).doOnError(e -> handleError(isChecked, e))
                .filter(response -> checkResponse(isChecked, response)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleSuccess(response), e -> { });
    }

    /**
     * Undoes the change after a failed request: shows a toast, unlocks the switch, sets it back to
     * !isChecked and closes the dialog.
     */
    private void handleError(boolean isChecked, Throwable e) {
        if (PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0), e}, this, changeQuickRedirect, false,
                13060, new Class[]{boolean.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        ToastUtil.show("网络错误");
        activity.callSwitch.setEnabled(true);
        activity.setCallSwitchChecked(!isChecked);
        activity.dismissProgressDialog();
    }

    /**
     * Returns false for a reply flagged as a status error, after the same rollback as handleError,
     * which drops the reply before handleSuccess.
     */
    private Boolean checkResponse(boolean isChecked, UserInfoApi.SetPhoneCallStatusResponse response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0), response}, this,
                changeQuickRedirect, false, 13059,
                new Class[]{boolean.class, UserInfoApi.SetPhoneCallStatusResponse.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (response.isStatusError()) {
            ToastUtil.show("网络错误");
            activity.callSwitch.setEnabled(true);
            activity.setCallSwitchChecked(!isChecked);
            activity.dismissProgressDialog();
            return false;
        }
        return true;
    }

    private void handleSuccess(UserInfoApi.SetPhoneCallStatusResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13058,
                new Class[]{UserInfoApi.SetPhoneCallStatusResponse.class}, void.class).isSupported) {
            return;
        }
        // Reached only for a reply that passed checkResponse; the switch already shows the new
        // state, so it is only unlocked.
        activity.dismissProgressDialog();
        activity.callSwitch.setEnabled(true);
    }
}
