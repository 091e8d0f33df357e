/*
 * Runnable that may run off the main thread; it hands the hiding of the follow button to the UI
 * thread.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LivePlayerActivity$11 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity; 

    LivePlayerActivity$11(LivePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1721, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // View changes must happen on the UI thread, which is why the work goes through
        // runOnUiThread instead of running here.
        activity.runOnUiThread(new LivePlayerActivity$11$1(this));
    }
}
