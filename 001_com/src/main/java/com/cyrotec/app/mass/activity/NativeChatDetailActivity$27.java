/*
 * Send callback for one message and its optional meta string. Both outcomes are handed to the UI
 * thread: success to $27$1 and error to $27$2.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.mass.apiEntity.YmtMessage;
import com.cyrotec.app.mass.manager.YmtChatManager;

class NativeChatDetailActivity$27 implements YmtChatManager.SendMessageCallBack {
    final NativeChatDetailActivity this$0;
    final YmtMessage val$message;
    final String val$meta;

    NativeChatDetailActivity$27(NativeChatDetailActivity this$0, YmtMessage ymtMessage, String str) {
        this.this$0 = this$0;
        this.val$message = ymtMessage;
        this.val$meta = str;
    }

    public void onMessageSendSuccess() {
        // The work goes through runOnUiThread because the runnables update the title, the message
        // and the adapter.
        this.this$0.runOnUiThread(new NativeChatDetailActivity$27$1(this));
    }

    public void onMessageSendError() {
        this.this$0.runOnUiThread(new NativeChatDetailActivity$27$2(this));
    }
}
