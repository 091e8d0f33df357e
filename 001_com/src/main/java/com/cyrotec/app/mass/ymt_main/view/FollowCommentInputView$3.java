/*
 * Shows a toast for each non-null message it receives; the text watcher sends one after cutting
 * over-long comment text. The no-argument Handler constructor binds it to the constructing
 * thread's looper.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.util.ToastUtil;

// 输入超过字数限制时提示
public class FollowCommentInputView$3 extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowCommentInputView inputView;

    FollowCommentInputView$3(FollowCommentInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 15617, new Class[]{Message.class},
                void.class).isSupported) {
            return;
        }
        super.handleMessage(msg);
        // A null message shows no toast.
        if (msg != null) {
            ToastUtil.show("评论文字字数不能超过70字");
        }
    }
}
