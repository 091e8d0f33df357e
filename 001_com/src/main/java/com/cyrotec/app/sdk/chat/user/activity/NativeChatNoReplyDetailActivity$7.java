/*
 * Runnable that shows a fixed toast text and then finishes the activity it holds.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class NativeChatNoReplyDetailActivity$7 implements Runnable {

    final NativeChatNoReplyDetailActivity activity;

    public static ChangeQuickRedirect changeQuickRedirect;

    NativeChatNoReplyDetailActivity$7(NativeChatNoReplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24455, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The toast text is a fixed escaped string, not built from any input.
        ToastUtil.show("\u7528\u6237id\u53c2\u6570\u9519\u8bef");
        this.activity.finish();
    }
}
