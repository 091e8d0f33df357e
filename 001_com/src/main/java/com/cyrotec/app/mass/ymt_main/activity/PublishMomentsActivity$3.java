/*
 * Handler that shows a centered toast telling the user the moment text may not exceed 1000
 * characters.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class PublishMomentsActivity$3 extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PublishMomentsActivity activity;

    PublishMomentsActivity$3(PublishMomentsActivity publishMomentsActivity) {
        this.activity = publishMomentsActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12977, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        super.handleMessage(msg);
        // The message's what and arguments are never read, so any non-null message triggers the
        // same toast.
        if (msg != null) {
            ToastUtil.showInCenter("动态文字字数不能超过1000字");
        }
    }
}
