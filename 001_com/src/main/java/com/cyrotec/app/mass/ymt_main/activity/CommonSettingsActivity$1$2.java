/*
 * Runs on the UI thread after an upload succeeds. It resets the log upload view's tv_content text
 * to the tap-to-upload label and shows the success toast.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class CommonSettingsActivity$1$2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonSettingsActivity$1 parent;

    CommonSettingsActivity$1$2(CommonSettingsActivity$1 listener) {
        this.parent = listener;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12595, new Class[0], Void.TYPE).isSupported)
            return;
        // Without a logUploadView, the success toast is skipped along with the label reset.
        if (this.parent.activity.logUploadView != null) {
            ((TextView)this.parent.activity.logUploadView.findViewById(R.id.tv_content)).setText("点击上传");
            ToastUtil.show("上传日志成功");
        }
    }
}
