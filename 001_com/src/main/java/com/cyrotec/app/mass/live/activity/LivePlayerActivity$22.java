/*
 * Speed-test callback for a lianmai request that waits for both a download and an upload result
 * before evaluating. Each speed callback stores its value and, once the other value is positive,
 * calls checkNetworkSpeed. That method stops the tester and hands both numbers to
 * LivePlayerActivity$22$1 on the UI thread. Errors and timeouts skip evaluation and post the
 * failure cleanup instead. The invite response is kept for its push_url.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.live.api.LiveApi;
import com.cyrotec.app.mass.live.utils.NetSpeedTestUtil;

public class LivePlayerActivity$22 implements NetSpeedTestUtil.NetSpeedCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;

    LivePlayerActivity$22(LivePlayerActivity livePlayerActivity, LiveApi.ReponseInviteLinkResponse reponseInviteLinkResponse) {
        this.activity = livePlayerActivity;
        this.response = reponseInviteLinkResponse;
    }

    final LivePlayerActivity activity;
    final LiveApi.ReponseInviteLinkResponse response;

    @Override
    public synchronized void onDownloadSpeed(long downloadSpeed) {
        if (PatchProxy.proxy(new Object[]{new Long(downloadSpeed)}, this, changeQuickRedirect, false, 1742, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.downSpeed = downloadSpeed;
        LogUtil.f("NetSpeedTestUtil down ", "down " + downSpeed + " up " + upSpeed);
        // Zero means no upload result yet. For example, if download 500 arrives first, nothing
        // runs; when upload 200 arrives, onUploadSpeed evaluates (500, 200).
        if (this.upSpeed > 0) {
            checkNetworkSpeed(downSpeed, upSpeed);
        }

    }

    // called once both speeds are known: stop the test and evaluate on the UI thread
    private synchronized void checkNetworkSpeed(long downSpeed, long upSpeed) {
        if (PatchProxy.proxy(new Object[]{new Long(downSpeed), new Long(upSpeed)}, this, changeQuickRedirect, false, 1743, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stops the activity's tester before evaluating. The evaluation touches views, so it is
        // posted with runOnUiThread.
        activity.netSpeedTester.stop();

        // The two speeds are copied into the runnable, so later changes to the fields don't alter
        // this evaluation.
        activity.runOnUiThread(new LivePlayerActivity$22$1(this, downSpeed, upSpeed));

    }

    /**
     * Both fields start at 0, the explicit 0 on upSpeed included, and 0 in either means not yet
     * reported. A reported speed of 0 is therefore indistinguishable from no report.
     */
    long downSpeed;
    long upSpeed = 0;

    @Override
    public synchronized void onUploadSpeed(long uploadSpeed) {
        if (PatchProxy.proxy(new Object[]{new Long(uploadSpeed)}, this, changeQuickRedirect, false, 1744, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.upSpeed = uploadSpeed;
        LogUtil.f("NetSpeedTestUtil up ", "down " + downSpeed + " up " + upSpeed);
        // This mirrors the check in onDownloadSpeed. Whichever speed arrives second triggers the
        // evaluation.
        if (downSpeed > 0) {
            checkNetworkSpeed(downSpeed, upSpeed);
        }
    }

    @Override
    public void onError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1745, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // No speeds are evaluated here; only the failure cleanup runs.
        activity.runOnUiThread(new LivePlayerActivity$22$2(this));

    }

    @Override
    public void onTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1746, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The timeout path mirrors onError, using its own runnable.
        activity.runOnUiThread(new LivePlayerActivity$22$3(this));
    }
}
