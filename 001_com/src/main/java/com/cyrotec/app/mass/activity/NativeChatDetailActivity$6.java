/*
 * Callback for fetching new messages. On success, when the adapter exists, it calls the chat
 * manager with dialog_id before and after notifying the adapter. It then titles the page with the
 * conversation's remark if that is non-empty, or else with its non-empty peer name, falling back
 * to the stored peer_name. It scrolls to the bottom even with no adapter. Errors are ignored.
 */
package com.cyrotec.app.mass.activity;

import android.text.TextUtils;

import com.cyrotec.app.mass.manager.YmtChatManager;

class NativeChatDetailActivity$6 implements YmtChatManager.FetchNewMessageCallBack {
    final NativeChatDetailActivity this$0;

    NativeChatDetailActivity$6(NativeChatDetailActivity this$0) {
        this.this$0 = this$0;
    }

    public void onFetchSucc() {
        if (this$0.adapter != null) {
            YmtChatManager.b().e(this$0.dialog_id);
            this$0.adapter.notifyDataSetChanged();
            YmtChatManager.b().g(this$0.dialog_id);
            // If the manager returns no conversation for dialog_id, the title is left unchanged.
            if (YmtChatManager.b().b(this$0.dialog_id) != null)
                if (!TextUtils.isEmpty(YmtChatManager.b().b(this$0.dialog_id).getRemark())) {
                    this$0.remarks = YmtChatManager.b().b(this$0.dialog_id).getRemark();
                    this$0.setTitleText(this$0.remarks);
                } else {
                    if (YmtChatManager.b().b(this$0.dialog_id) != null && !TextUtils.isEmpty(YmtChatManager.b().b(this$0.dialog_id).getPeer_name())) {
                        this$0.peer_name = YmtChatManager.b().b(this$0.dialog_id).getPeer_name();
                    }
                    this$0.setTitleText(this$0.peer_name);
                }
        }
        this$0.go2Bottom();
    }

    public void onFetchErr() {
    }
}
