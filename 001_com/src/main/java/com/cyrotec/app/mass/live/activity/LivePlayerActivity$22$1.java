/*
 * Runs on the UI thread once both speeds are known. It grades them against the activity's lack and
 * normal threshold pairs. It then either aborts the lianmai request or starts pushing to the
 * invite response's push_url.
 */
package com.cyrotec.app.mass.live.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class LivePlayerActivity$22$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity$22 callback;
    /**
     * Copied values passed in by checkNetworkSpeed, not live reads of the callback's fields.
     */
    final long downSpeed;
    final long upSpeed;

    LivePlayerActivity$22$1(LivePlayerActivity$22 callback, long downSpeed, long upSpeed) {
        this.callback = callback;
        this.downSpeed = downSpeed;
        this.upSpeed = upSpeed;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1747, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.f("NetSpeedTestUtil", "down " + downSpeed + " up " + upSpeed);
        // The lack check comes first, and either direction alone fails it. For example, a download
        // above every threshold with an upload below upNetLackThreshold still aborts.
        if (downSpeed < callback.activity.downNetLackThreshold || upSpeed < callback.activity.upNetLackThreshold) {
            ToastUtil.showLongTimeInCenter("网络状态差，请检查网络后再申请连麦");
            callback.activity.findViewById(R.id.lianmai_loading).setVisibility(View.GONE);
            // Hides the lianmai loading view and resets the lianmai state. The error and timeout
            // runnables do the same cleanup.
            callback.activity.resetLianmaiState();
        } else if (downSpeed < callback.activity.downNetNormalThreshold || upSpeed < callback.activity.upNetNormalThreshold) {
            ToastUtil.showLongTimeInCenter("网络状态较差，可能会影响连麦体验");
            callback.activity.pusher.startPush(callback.response.push_url, callback.activity.localVideoView, 2, callback.activity);
        } else {
            callback.activity.pusher.startPush(callback.response.push_url, callback.activity.localVideoView, 2, callback.activity);
        }
    }
}
