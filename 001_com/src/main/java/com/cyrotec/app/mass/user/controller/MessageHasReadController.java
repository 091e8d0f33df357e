/*
 * Sends a read acknowledgement for one message to the server. create stores the message id and
 * action in a new controller, then sendReadAck builds the request and posts it with this object as
 * the callback. Both response callbacks are empty, so the result of the request is not acted on.
 */
package com.cyrotec.app.mass.user.controller;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.push.api.ChattingApi;

public class MessageHasReadController implements IAPICallback {
    private String messageId;
    @Nullable
    private ChattingApi.SystemMessageReadAckRequest request;
    private int action;
    /**
     * Holds the controller made by the latest create call, and each call replaces it.
     */
    private static MessageHasReadController instance;

    public static MessageHasReadController create(String msg_id, int action) {
        instance = new MessageHasReadController(msg_id, action);
        return instance;
    }

    /**
     * Builds a fresh request on every call, so calling this twice sends two acknowledgements.
     */
    public void sendReadAck() {
        request = new ChattingApi.SystemMessageReadAckRequest();
        request.setMessageId(messageId);
        request.setAction(action);
        API.fetchWithCallback(request, this, "");
    }

    private MessageHasReadController(String msg_id, int action) {
        messageId = msg_id;
        this.action = action;
    }

    @Override
    public void receivedResponse(IAPIRequest req, DataResponse response) {

    }

    @Override
    public void completedResponse(IAPIRequest req, DataResponse response) {

    }

}
