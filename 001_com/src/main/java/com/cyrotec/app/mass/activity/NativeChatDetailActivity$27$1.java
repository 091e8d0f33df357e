/*
 * UI-thread follow-up to a successful send. It sets the message's status to 1 and refreshes the
 * title from the cached conversation. It attaches the meta string if one was given, then redraws
 * the list.
 */
package com.cyrotec.app.mass.activity;

import android.text.TextUtils;

import com.cyrotec.app.mass.manager.YmtChatManager;

class NativeChatDetailActivity$27$1 implements Runnable {
    final NativeChatDetailActivity$27 this$1;

    NativeChatDetailActivity$27$1(NativeChatDetailActivity$27 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        this.this$1.val$message.setStatus(1);
        if (YmtChatManager.getInstance().getConversation(this.this$1.this$0.dialog_id) != null) {
            // The title prefers a non-empty remark and otherwise falls back to the peer name. With
            // no cached conversation the title is left as it is.
            if (!TextUtils.isEmpty(YmtChatManager.getInstance().getConversation(this.this$1.this$0.dialog_id).getRemark())) {
                this.this$1.this$0.remarks = YmtChatManager.getInstance().getConversation(this.this$1.this$0.dialog_id).getRemark();
                this.this$1.this$0.setTitleText(this.this$1.this$0.remarks);
            } else {
                this.this$1.this$0.peer_name = YmtChatManager.getInstance().getConversation(this.this$1.this$0.dialog_id).getPeer_name();
                this.this$1.this$0.setTitleText(this.this$1.this$0.peer_name);
            }
        }
        // A null or empty meta leaves the message's existing meta in place.
        if (!TextUtils.isEmpty(this.this$1.val$meta)) {
            this.this$1.val$message.setMeta(this.this$1.val$meta);
        }
        // The redraw comes last so the status and meta changes show together.
        if (this.this$1.this$0.adapter != null) {
            this.this$1.this$0.adapter.notifyDataSetChanged();
        }
    }
}
