/*
 * Receives the result of the server fetch that starts when a pull-to-refresh finds no stored older
 * messages. val$oldCount is the list size captured before that fetch.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.mass.manager.YmtChatManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;

class NativeChatDetailActivity$1$1 implements YmtChatManager.FetchNewMessageCallBack {
    final NativeChatDetailActivity$1 this$1;
    final int val$oldCount;

    NativeChatDetailActivity$1$1(NativeChatDetailActivity$1 this$1, int i) {
        this.this$1 = this$1;
        this.val$oldCount = i;
    }

    public void onFetchSucc() {
        if (this.this$1.this$0.messages != null) {
            // Nothing is posted when the list is null. Otherwise the refresh and scroll run 200 ms
            // later.
            this.this$1.this$0.swipe_refresh_layout_chat_messages.postDelayed(new NativeChatDetailActivity$1$1$1(this), 200);
        }
    }

    public void onFetchErr() {
        ToastUtil.show("获取消息失败，请稍后再试");
        // On failure the spinner is ended through onRefreshComplete rather than through the
        // delayed runnable.
        this.this$1.this$0.onRefreshComplete();
    }
}
