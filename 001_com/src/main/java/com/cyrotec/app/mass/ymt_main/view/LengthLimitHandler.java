/*
 * Shows the over-70-characters toast for each message that FollowCommentInputView's text watcher
 * queues after cutting the input; the message contents are not read.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.util.ToastUtil;

@NBSInstrumented
class LengthLimitHandler extends Handler {

    public transient NBSRunnableInspect nbsHandler;
    final FollowCommentInputView inputView;

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, which
     * here is the thread that builds the input view.
     */
    LengthLimitHandler(FollowCommentInputView inputView) {
        super();
        nbsHandler = new NBSRunnableInspect();
        this.inputView = inputView;
    }

    @Override
    public void handleMessage(Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        super.handleMessage(msg);
        if (msg != null) {
            ToastUtil.show("评论文字字数不能超过70字");
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
