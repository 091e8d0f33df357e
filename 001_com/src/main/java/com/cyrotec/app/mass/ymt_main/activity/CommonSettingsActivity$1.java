/*
 * Receives file upload callbacks and turns start, success and failure into a Runnable that is
 * posted with runOnUiThread. This keeps every view change on the UI thread, whatever thread
 * delivers the callback. Each Runnable reaches the activity and its logUploadView through this
 * listener's activity field.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.listener.FileUploadListener;

public class CommonSettingsActivity$1 implements FileUploadListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonSettingsActivity activity;

    CommonSettingsActivity$1(CommonSettingsActivity activity) {
        this.activity = activity;
    }

    public void onFail(String message) {
        if (PatchProxy.proxy(new Object[] {message}, this, changeQuickRedirect, false, 12593, new Class[] {String.class}, Void.TYPE).isSupported)
            return;
        // The failure message is handed to the Runnable, which later shows it as the toast text.
        this.activity.runOnUiThread(new CommonSettingsActivity$1$3(this, message));
    }

    /**
     * Progress is ignored, so the label only changes at start, success and failure.
     */
    public void onProgress(long progress, long total) {}

    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12591, new Class[0], Void.TYPE).isSupported)
            return;
        this.activity.runOnUiThread(new CommonSettingsActivity$1$1(this));
    }

    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12592, new Class[0], Void.TYPE).isSupported)
            return;
        this.activity.runOnUiThread(new CommonSettingsActivity$1$2(this));
    }
}
