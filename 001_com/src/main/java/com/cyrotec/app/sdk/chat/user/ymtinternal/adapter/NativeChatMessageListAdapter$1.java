/*
 * Click listener for recalling one chat message. It first closes any popup the adapter has open.
 * It then shows a confirmation dialog whose text and confirm label depend on the message type.
 * Confirming goes to the nested confirm listener, which sends the recall request; cancelling only
 * records the click. The adapter supplies the popup and activity, while the message is fixed at
 * construction.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class NativeChatMessageListAdapter$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final YmtMessage message;

    final NativeChatMessageListAdapter adapter;

    NativeChatMessageListAdapter$1(final NativeChatMessageListAdapter adapter, final YmtMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v1) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v1);
        if (PatchProxy.proxy(new Object[]{v1}, this, NativeChatMessageListAdapter$1.changeQuickRedirect, false, 24586, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v1, this);
        LocalLog.log(v1, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/NativeChatMessageListAdapter$1");
        // No popup may be open, so the dismiss is guarded against null.
        if (this.adapter.popupWindow != null) {
            this.adapter.popupWindow.dismiss();
        }

        // For message type 9 the dialog asks the user to make sure the buyer has stopped paying
        // and labels the button "已确认". Every other type gets the plain "确定撤回消息吗？" question and
        // "确定".
        PopupViewManager.getInstance().showPopup_3(this.adapter.activity, this.message.getMsg_type() == 9 ? "买家可能正在付款，请确认买家已停止支付后再撤回" : "确定撤回消息吗？", "", this.message.getMsg_type() == 9 ? "已确认" : "确定", new NativeChatMessageListAdapter$1$1(this), "取消", v -> onCancelClick(v), true);

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Cancel does nothing here beyond click tracking.
     */
    private static void onCancelClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
