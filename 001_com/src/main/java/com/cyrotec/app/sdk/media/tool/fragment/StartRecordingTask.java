/*
 * Runnable that writes a "started" log line under the ShootVideoFragment tag and then calls the
 * fragment's startRecording, so recording can begin from a scheduled callback.
 */
package com.cyrotec.app.sdk.media.tool.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.log.util.LogUtil;

public class StartRecordingTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShootVideoFragment shootFragment;

    StartRecordingTask(ShootVideoFragment shootVideoFragment) {
        this.shootFragment = shootVideoFragment;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25885, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The log line is written before startRecording, so it appears even if starting throws.
        LogUtil.f("ShootVideoFragment", "started");
        this.shootFragment.startRecording();
    }
}
