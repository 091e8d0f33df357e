/*
 * Sends a read acknowledgement to the server for one system message. create builds a controller
 * holding the message id and action, and stores it in the static instance, replacing any earlier
 * one. sendReadAck builds a fresh request and sends it with the controller as callback. Both
 * callbacks are empty, so the result is ignored.
 */
package com.cyrotec.app.push.controllers;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.push.api.ChattingApi;

public class MessageHasReadController implements IAPICallback {

    private static MessageHasReadController instance;
    private String messageId;
    private int action;
    private ChattingApi.SystemMessageReadAckRequest readAckRequest;

    private MessageHasReadController(String messageId, int action) {
        this.messageId = messageId;
        this.action = action;
    }

    /**
     * The command argument becomes the message id that sendReadAck sends.
     */
    public static MessageHasReadController create(String command,int action) {
        return instance = new MessageHasReadController(command,action);
    }

    public void sendReadAck() {
        // A new request is built on every call, so calling sendReadAck twice sends two acks.
        readAckRequest = new ChattingApi.SystemMessageReadAckRequest();
        readAckRequest.setMessageId(messageId);
        readAckRequest.setAction(action);
        API.fetchWithCallback(readAckRequest, this, "");
    }


    @Override
    public void completedResponse(IAPIRequest request, DataResponse response) {

    }

    @Override
    public void receivedResponse(IAPIRequest request, DataResponse response) {

    }
}
