/*
 * Callback for a sent message. Both outcomes refresh the list. Success also sets the title from
 * the conversation's remark, or from its peer name when the remark is empty, and scrolls to the
 * bottom after 200 ms. Failure shows a toast asking to retry.
 */
package com.cyrotec.app.mass.activity;

import android.text.TextUtils;

import com.cyrotec.app.mass.manager.YmtChatManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;

class NativeChatDetailActivity$8 implements YmtChatManager.SendMessageCallBack {
    final NativeChatDetailActivity this$0;

    NativeChatDetailActivity$8(NativeChatDetailActivity this$0) {
        this.this$0 = this$0;
    }

    public void onMessageSendSuccess() {
        this$0.refreshDataSet();
        if (YmtChatManager.b().b(this$0.dialog_id) != null)
            if (!TextUtils.isEmpty(YmtChatManager.b().b(this$0.dialog_id).getRemark())) {
                this$0.remarks = YmtChatManager.b().b(this$0.dialog_id).getRemark();
                this$0.setTitleText(this$0.remarks);
            } else {
                // Unlike the fetch callback, the peer name is applied here even when it is empty.
                this$0.peer_name = YmtChatManager.b().b(this$0.dialog_id).getPeer_name();
                this$0.setTitleText(this$0.peer_name);
            }
        this$0.et_msg.postDelayed(new NativeChatDetailActivity$8$1(this), 200L);
    }

    public void onMessageSendError() {
        this$0.refreshDataSet();
        ToastUtil.show("发送失败，请重试");
    }
}
