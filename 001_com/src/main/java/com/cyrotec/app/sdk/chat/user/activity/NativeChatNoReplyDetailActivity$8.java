/*
 * Receives a further page of messages, appends it to the activity's list and reorders it. 200 ms
 * later on the app handler, it pushes the list to the adapter and scrolls. It also stops the
 * refresh spinner at a point that depends on msgOrderDesc and isRefresh.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.listener.LoadHistoryMsgCallback;

import java.util.ArrayList;

public class NativeChatNoReplyDetailActivity$8 implements LoadHistoryMsgCallback {

    final boolean isRefresh;

    final NativeChatNoReplyDetailActivity activity;

    public static ChangeQuickRedirect changeQuickRedirect;

    NativeChatNoReplyDetailActivity$8(NativeChatNoReplyDetailActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onLoaded(ArrayList<YmtMessage> arrayList, boolean hasMore) {
        if (PatchProxy.proxy(new Object[]{arrayList, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24456, new Class[]{ArrayList.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The spinner is stopped at one of two points. In ascending order with isRefresh true it
        // stops at once, even for an empty page. In descending order with isRefresh false it stops
        // only after a non-empty page, below. Other combinations leave it as it is.
        if (!this.activity.msgOrderDesc && this.isRefresh && this.activity.refreshLayout != null) {
            this.activity.refreshLayout.setRefreshing(false);
        }
        // A null or empty page changes nothing and schedules no refresh.
        if (arrayList != null && arrayList.size() > 0) {
            if (this.activity.messages == null) {
                this.activity.messages = arrayList;
            } else {
                this.activity.messages.addAll(arrayList);
            }
            if (!this.activity.messages.isEmpty()) {
                this.activity.reorderMessages2();
            }
            if (this.activity.msgOrderDesc && !this.isRefresh && this.activity.refreshLayout != null) {
                this.activity.refreshLayout.setRefreshing(false);
            }
            BaseYMTApp.getInstance().getHandler().postDelayed(() -> this.refreshMessageList(), 200L);
        }
    }

    private void refreshMessageList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24457, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.adapter.setData(this.activity.messages);
        this.activity.scrollToEdge();
    }
}
