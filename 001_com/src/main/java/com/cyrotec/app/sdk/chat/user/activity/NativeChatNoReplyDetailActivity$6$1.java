/*
 * Receives the first page of history for a dialog and installs it as the activity's message list.
 * It reorders the list and schedules an adapter refresh and scroll 200 ms later on the app
 * handler. When more history exists and the load began at position 0, it adopts the dialog id and
 * type of the first message. Finally it marks the dialog read.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.core.listener.LoadHistoryMsgCallback;

import java.util.ArrayList;

public class NativeChatNoReplyDetailActivity$6$1 implements LoadHistoryMsgCallback {

    final int position;

    final NativeChatNoReplyDetailActivity$6 outer;

    public static ChangeQuickRedirect changeQuickRedirect;

    NativeChatNoReplyDetailActivity$6$1(NativeChatNoReplyDetailActivity$6 outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onLoaded(ArrayList<YmtMessage> arrayList, boolean hasMore) {
        if (PatchProxy.proxy(new Object[]{arrayList, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24451, new Class[]{ArrayList.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The loaded list replaces the current one rather than extending it.
        this.outer.activity.messages = arrayList;
        if (!this.outer.activity.messages.isEmpty()) {
            this.outer.activity.reorderMessages2();
        }
        // The delayed refresh reads the messages field when it runs, not now, so the adapter
        // receives whatever the field holds 200 ms later.
        BaseYMTApp.getInstance().getHandler().postDelayed(() -> this.refreshMessageList(), 200L);
        if (hasMore && this.position == 0 && this.outer.activity.messages.size() > 0 && !TextUtils.isEmpty(this.outer.activity.messages.get(0).getDialog_id())) {
            this.outer.activity.dialogId = this.outer.activity.messages.get(0).getDialog_id();
            this.outer.activity.dialogType = this.outer.activity.messages.get(0).getDialog_type();
            this.outer.activity.messageSender.onDialogIdUpdate(this.outer.activity.messages.get(0).getDialog_id());
        }
        // Runs on every load, including an empty one.
        YmtChatCoreManager.getInstance().getMessageHandle().setDialogRead(this.outer.activity.messageSender.getDialog_id(), this.outer.activity.messageSender.getPeer_uid());
    }

    private void refreshMessageList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24452, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.outer.activity.adapter.setData(this.outer.activity.messages);
        this.outer.activity.scrollToEdge();
    }
}
