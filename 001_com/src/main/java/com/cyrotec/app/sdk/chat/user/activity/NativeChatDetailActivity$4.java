/*
 * Wraps a caller's send callback so the chat screen reacts to a send around the caller's own
 * handling. On success it refreshes the message list, adopts the dialog id the message reports,
 * then forwards to the caller. On error it forwards first, then redraws the list and scrolls to
 * the bottom. A null wrapped callback is allowed and simply skipped.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.NativeChatMessageListAdapter;

public class NativeChatDetailActivity$4 extends SendMessageCallBack {

    public static ChangeQuickRedirect changeQuickRedirect;

    final NativeChatDetailActivity activity;

    final SendMessageCallBack callback;


    NativeChatDetailActivity$4(NativeChatDetailActivity nativeChatDetailActivity, SendMessageCallBack sendMessageCallBack) {

        this.activity = nativeChatDetailActivity;

        this.callback = sendMessageCallBack;

    }


    @Override

    public void onMessageSendSuccess(YmtMessage ymtMessage) {

        if (PatchProxy.proxy(new Object[]{ymtMessage}, this, changeQuickRedirect, false, 24400, new Class[]{YmtMessage.class}, Void.TYPE).isSupported) {

            return;

        }

        this.activity.refreshMessageList();

        // dialogId is replaced only by a non-empty id that differs. An activity id of '' with a
        // message id of 'd1' becomes 'd1', while an empty message id keeps the current one.
        if (!TextUtils.isEmpty(ymtMessage.getDialog_id()) && !ymtMessage.getDialog_id().equals(this.activity.dialogId)) {

            this.activity.dialogId = ymtMessage.getDialog_id();

        }

        if (this.callback != null) {

            this.callback.onMessageSendSuccess(ymtMessage);

        }

    }


    @Override

    public void onMessageSendError(YmtMessage ymtMessage) {

        if (PatchProxy.proxy(new Object[]{ymtMessage}, this, changeQuickRedirect, false, 24401, new Class[]{YmtMessage.class}, Void.TYPE).isSupported) {

            return;

        }

        if (this.callback != null) {

            this.callback.onMessageSendError(ymtMessage);

        }

        ((NativeChatMessageListAdapter) this.activity.messageAdapter).notifyDataSetChanged();

        this.activity.scrollToBottom2();

    }

}
