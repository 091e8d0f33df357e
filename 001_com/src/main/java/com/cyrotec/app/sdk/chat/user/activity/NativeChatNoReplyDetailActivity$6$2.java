/*
 * Receives the history loaded up to a target message and replaces the activity's message list with
 * it. 200 ms later on the app handler, it pushes the list to the adapter and scrolls to the edge.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.listener.LoadHistoryMsgCallback;

import java.util.ArrayList;

public class NativeChatNoReplyDetailActivity$6$2 implements LoadHistoryMsgCallback {

    final NativeChatNoReplyDetailActivity$6 outer;

    public static ChangeQuickRedirect changeQuickRedirect;

    NativeChatNoReplyDetailActivity$6$2(NativeChatNoReplyDetailActivity$6 outer) {
        this.outer = outer;
    }

    @Override
    public void onLoaded(ArrayList<YmtMessage> arrayList, boolean hasMore) {
        if (PatchProxy.proxy(new Object[]{arrayList, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24453, new Class[]{ArrayList.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the first-page callback, this one neither reorders the list nor touches dialog
        // ids or read state.
        this.outer.activity.messages = arrayList;
        BaseYMTApp.getInstance().getHandler().postDelayed(() -> this.refreshMessageList(), 200L);
    }

    private void refreshMessageList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24454, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The list passed here is whatever the messages field holds when the delayed call runs.
        this.outer.activity.adapter.setData(this.outer.activity.messages);
        this.outer.activity.scrollToEdge();
    }
}
