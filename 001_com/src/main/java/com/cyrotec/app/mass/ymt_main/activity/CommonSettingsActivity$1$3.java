/*
 * Runs on the UI thread after an upload fails. It resets the log upload view's tv_content text to
 * the tap-to-upload label and shows the failure message captured at construction as the toast.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class CommonSettingsActivity$1$3 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final  String message;
    final  CommonSettingsActivity$1 parent;

    CommonSettingsActivity$1$3(CommonSettingsActivity$1 listener, String message) {
        this.parent = listener;
        this.message = message;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12596, new Class[0], Void.TYPE).isSupported)
            return;
        // A null logUploadView means the failure message is never shown.
        if (this.parent.activity.logUploadView != null) {
            ((TextView)this.parent.activity.logUploadView.findViewById(R.id.tv_content)).setText("点击上传");
            ToastUtil.show(this.message);
        }
    }
}
