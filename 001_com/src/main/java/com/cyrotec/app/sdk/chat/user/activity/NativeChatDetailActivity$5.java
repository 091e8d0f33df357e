/*
 * Wraps an optional send callback so that the chat screen stays in step with each send. On success
 * it refreshes the message list, adopts the dialog id the message carries, and then notifies the
 * wrapped callback. On error it notifies the wrapped callback first, then redraws the adapter and
 * scrolls to the bottom.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.NativeChatMessageListAdapter;

public class NativeChatDetailActivity$5 extends SendMessageCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NativeChatDetailActivity activity;
    final SendMessageCallBack callBack;

    NativeChatDetailActivity$5(NativeChatDetailActivity activity, SendMessageCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    @Override
    public void onMessageSendSuccess(YmtMessage message) {
        // A supported result from the Robust PatchProxy means replacement code has already handled
        // the call, so the body is skipped.
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 24402, new Class[]{YmtMessage.class}, void.class).isSupported) {
            return;
        }
        activity.refreshMessageList();
        // Only a non-empty id that differs from the current one replaces activity.dialogId, so a
        // message with an empty dialog id never clears a known one.
        if (!TextUtils.isEmpty(message.getDialog_id()) && !message.getDialog_id().equals(activity.dialogId))
            activity.dialogId = message.getDialog_id();
        // callBack may be null, and then only the activity is updated.
        if (callBack != null)
            callBack.onMessageSendSuccess(message);
    }

    @Override
    public void onMessageSendError(YmtMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 24403, new Class[]{YmtMessage.class}, void.class).isSupported) {
            return;
        }
        if (callBack != null)
            callBack.onMessageSendError(message);
        ((NativeChatMessageListAdapter) activity.adapter).notifyDataSetChanged();
        activity.scrollToBottom2();
    }
}
