/*
 * Turns call pinning on or off on the server when the switch changes, sending 1 for on and 0 for
 * off. The switch is locked and a progress dialog shown while the request runs. A network error or
 * an error-status reply sets the switch back to its old state. A good reply unlocks the switch and
 * saves the new value in per-user preferences.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

public class RecentCallSettingActivity$2 implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Enclosing activity whose switch, flag, progress dialog and API client every method here
     * reads or changes.
     */
    final RecentCallSettingActivity activity;

    RecentCallSettingActivity$2(RecentCallSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        // The checked flag is boxed as a Byte (1 or 0) for the Robust patch proxy; if an installed
        // patch handles the call, this body is skipped.
        if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                13061, new Class[]{CompoundButton.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // A set flag swallows exactly one change and is cleared, so no request is sent for it.
        if (activity.ignoreStickySwitch) {
            activity.ignoreStickySwitch = false;
            return;
        }
        activity.stickySwitch.setEnabled(false);
        activity.showProgressDialog();
        // The request carries an int, so a checked switch sends 1. Error and filter handling run
        // before observeOn, and only the success handler is moved to the main thread.
        activity.rxAPI.fetch(new UserInfoApi.SetCallStickyRequest(isChecked ? 1 : 0)).doOnError(e -> handleError(isChecked, e))
                .filter(response -> checkResponse(isChecked, response)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleSuccess(isChecked, response), e -> { });
    }

    /**
     * On a failed request: shows a toast, unlocks the switch, sets it back to !isChecked and
     * closes the dialog.
     */
    private void handleError(boolean isChecked, Throwable e) {
        if (PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0), e}, this, changeQuickRedirect, false,
                13064, new Class[]{boolean.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        ToastUtil.show("网络错误");
        activity.stickySwitch.setEnabled(true);
        activity.setStickySwitchChecked(!isChecked);
        activity.dismissProgressDialog();
    }

    /**
     * A reply with an error status gets the same rollback as handleError and returns false, so
     * handleSuccess never sees it and nothing is saved.
     */
    private Boolean checkResponse(boolean isChecked, UserInfoApi.SetCallStickyResponse response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0), response}, this,
                changeQuickRedirect, false, 13063, new Class[]{boolean.class, UserInfoApi.SetCallStickyResponse.class},
                Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (response.isStatusError()) {
            ToastUtil.show("网络错误");
            activity.stickySwitch.setEnabled(true);
            activity.setStickySwitchChecked(!isChecked);
            activity.dismissProgressDialog();
            return false;
        }
        return true;
    }

    /**
     * Runs on the main thread after a reply that passed checkResponse; it keeps the switch's new
     * state and saves it.
     */
    private void handleSuccess(boolean isChecked, UserInfoApi.SetCallStickyResponse response) {
        if (PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0), response}, this, changeQuickRedirect,
                false, 13062, new Class[]{boolean.class, UserInfoApi.SetCallStickyResponse.class}, void.class).isSupported) {
            return;
        }
        activity.dismissProgressDialog();
        activity.stickySwitch.setEnabled(true);
        // The preference key is the user id plus "call_top", so user id 42 gives "42call_top". It
        // stores 1 when pinning is turned on and 0 when it is turned off, so each user keeps their
        // own value.
        if (isChecked) {
            YmtPluginPrefrences.getInstance().save(UserInfoManager.getInstance().getUserId() + "call_top", 1);
        } else {
            YmtPluginPrefrences.getInstance().save(UserInfoManager.getInstance().getUserId() + "call_top", 0);
        }
    }
}
