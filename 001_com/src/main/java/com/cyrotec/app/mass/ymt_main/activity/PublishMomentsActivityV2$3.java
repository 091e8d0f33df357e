/*
 * Handler that shows a centered toast saying the moment text may not exceed 1000 characters
 * whenever it receives a message.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class PublishMomentsActivityV2$3 extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    PublishMomentsActivityV2$3(PublishMomentsActivityV2 publishMomentsActivityV2) {
        // The no-argument Handler constructor binds to the Looper of the thread that creates it.
        super();
        this.activity = publishMomentsActivityV2;
    }

    final PublishMomentsActivityV2 activity;

    @Override
    public void handleMessage(Message message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 13023, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        super.handleMessage(message);
        // The message's what and payload are not read; any non-null message triggers the toast.
        if (message != null) {
            ToastUtil.showInCenter("动态文字字数不能超过1000字");
        }
    }
}
