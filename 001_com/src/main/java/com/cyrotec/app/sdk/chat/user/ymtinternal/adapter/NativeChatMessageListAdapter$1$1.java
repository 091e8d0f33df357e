/*
 * Confirm-button listener for the recall dialog. It sends one asynchronous status-update request
 * for the message held by the recall listener, and hands the reply to the nested callback.
 * Tracking hooks surround the work, and a Robust patch can take over the click.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.sdk.chat.core.ymtinternal.api.NativeChatApi;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class NativeChatMessageListAdapter$1$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final NativeChatMessageListAdapter$1 recallClickListener;

    NativeChatMessageListAdapter$1$1(NativeChatMessageListAdapter$1 parent) {
        this.recallClickListener = parent;
    }

    @Override
    public void onClick(View v12) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v12);
        // The patch check runs after click tracking, so a patched click is still tracked but skips
        // the enter and exit hooks.
        if (PatchProxy.proxy(new Object[]{v12}, this, NativeChatMessageListAdapter$1$1.changeQuickRedirect, false, 24587, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v12, this);
        LocalLog.log(v12, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/NativeChatMessageListAdapter$1$1");
        // The request carries the message's dialog id, its customer id, the literal 0 and a
        // one-element id array, so each click updates exactly one message.
        API.sendAsyncToTag(new NativeChatApi.UpdateMessageStatusRequest(this.recallClickListener.message.getDialog_id(), this.recallClickListener.message.getCustomer_id(), 0, new long[]{this.recallClickListener.message.getMsgId()}), new NativeChatMessageListAdapter$1$1$1(this), "");
        NBSActionInstrumentation.onClickEventExit();
    }
}
