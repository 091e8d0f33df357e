/*
 * Handles the server reply to a message-recall request. On success it posts the recalled message
 * to the app's event bus under "update_message_delete" and shows a success toast. On failure it
 * runs the base callback handling and then shows a service-unavailable toast. It reaches the
 * message through the confirm listener that created it, which holds the recall listener and its
 * message.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.core.ymtinternal.api.NativeChatApi;

import org.apache.http.Header;

public class NativeChatMessageListAdapter$1$1$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Creating confirm listener; its recallClickListener.message is the message this reply belongs
     * to.
     */
    final NativeChatMessageListAdapter$1$1 confirmClickListener;

    NativeChatMessageListAdapter$1$1$1(NativeChatMessageListAdapter$1$1 parent) {
        this.confirmClickListener = parent;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The cast assumes the reply is an UpdateMessageStatusResponse; any other response type
        // throws ClassCastException here.
        this.handleUpdateStatus(request, (NativeChatApi.UpdateMessageStatusResponse) response);
    }

    public void handleUpdateStatus(IAPIRequest request, NativeChatApi.UpdateMessageStatusResponse response) {
        // When an installed Robust patch supports this method, the patch runs instead and the rest
        // is skipped.
        if (PatchProxy.proxy(new Object[]{request, response}, this, NativeChatMessageListAdapter$1$1$1.changeQuickRedirect, false, 24588, new Class[]{IAPIRequest.class, NativeChatApi.UpdateMessageStatusResponse.class}, Void.TYPE).isSupported)
            return;
        // A reply with a status error posts no event and shows no toast.
        if (!response.isStatusError()) {
            RxEvents.getInstance().post("update_message_delete", this.confirmClickListener.recallClickListener.message);
            ToastUtil.show("撤回成功");
        }
    }

    @Override
    public void failedResponse(int errorCode, String errorRes, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorRes, headers}, this, NativeChatMessageListAdapter$1$1$1.changeQuickRedirect, false, 24589, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported)
            return;
        // Base failure handling runs first, then the user sees the retry toast.
        super.failedResponse(errorCode, errorRes, headers);
        ToastUtil.show("服务暂不可用，请稍后重试");
    }
}
