/*
 * A Handler kept by the comment input view that shows a toast saying a comment may not exceed 70
 * characters whenever it receives a non-null message.
 */
package com.cyrotec.app.plugin.common.view;

import android.os.Handler;
import android.os.Message;

import com.cyrotec.app.plugin.common.util.ToastUtil;

class BCommentInputView$3 extends Handler {
    final BCommentInputView inputView;

    BCommentInputView$3(BCommentInputView view) {
        this.inputView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg != null) {
            ToastUtil.show("评论文字字数不能超过70字");
        }

    }
}
