/*
 * Runs on the UI thread when an upload starts. If the activity's log upload view exists, it sets
 * that view's tv_content text to the in-progress label and shows the start toast.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class CommonSettingsActivity$1$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonSettingsActivity$1 parent;

    CommonSettingsActivity$1$1(CommonSettingsActivity$1 listener) {
        this.parent = listener;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12594, new Class[0], Void.TYPE).isSupported)
            return;
        // A null logUploadView skips both the label change and the toast, so nothing at all is
        // shown.
        if (this.parent.activity.logUploadView != null) {
            ((TextView)this.parent.activity.logUploadView.findViewById(R.id.tv_content)).setText("上传中");
            ToastUtil.show("开始上传");
        }
    }
}
