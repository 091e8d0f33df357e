/*
 * Handles the server's reply to one acknowledgement request. completedResponse casts the generic
 * response and passes it to handleAckResponse, which lets the PatchProxy hook take over first. On
 * a usable reply, every id from the constructor's set is dropped from the shared
 * ChatDatabaseController.pendingAckMsgIds.
 */
package com.cyrotec.app.push.controllers;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.push.api.PushApi;

import java.util.HashSet;

/**
 * Removes acked ids from ChatDatabaseController.pendingAckMsgIds once the server confirms them.
 */
public final class MessageAckCallback extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The ids covered by this request, kept as the reference passed in.
     */
    final HashSet<Integer> messageIds;

    MessageAckCallback(HashSet<Integer> messageIds) {
        this.messageIds = messageIds;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        this.handleAckResponse(request, (PushApi.MessageAckResponse) response);
    }

    public void handleAckResponse(IAPIRequest request, PushApi.MessageAckResponse response) {
        // When the hook handles the call, the pending set is left untouched.
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 2159, new Class[]{IAPIRequest.class, PushApi.MessageAckResponse.class}, void.class).isSupported) {
            return;
        }
        // A null response or a status error leaves every id in the pending set.
        if (response != null && !response.isStatusError()) {
            // 成功则删除处理列表中的数据
            for (Integer id : messageIds) {
                // Ids already gone from the pending set are skipped.
                if (ChatDatabaseController.pendingAckMsgIds.contains(id)) {
                    ChatDatabaseController.pendingAckMsgIds.remove(id);
                }
            }
        }
    }
}
