/*
 * Sends a read acknowledgement for one system message. create() builds a controller holding the
 * message id and action, and send() puts them into a new SystemMessageReadAckRequest and passes it
 * to API.fetch with the controller as callback. Both callbacks ignore the response.
 */
package com.cyrotec.app.mass.controllers;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.ChattingApi;

public class MessageHasReadController implements IAPICallback {
    private ChattingApi.SystemMessageReadAckRequest request;
    private String messageId;
    private int action;

    /**
     * Holds only the most recently created controller; each create() replaces it, and it stays
     * reachable until then.
     */
    private static MessageHasReadController instance;


    private MessageHasReadController(String messageId,int action) {
        this.messageId = messageId;
        this.action = action;
    }

    public static MessageHasReadController create(String messageId,int action){
        instance = new MessageHasReadController(messageId, action);
        return instance;
    }

    public void send() {
        // A fresh request on each call, so calling send() twice issues two acknowledgements.
        request = new ChattingApi.SystemMessageReadAckRequest();
        request.setMessageId(messageId);
        request.setAction(action);
        API.fetch(request, this);
    }

    @Override
    public void completedResponse(IAPIRequest request, DataResponse response) {
    }

    @Override
    public void receivedResponse(IAPIRequest request, DataResponse response) {

    }
}
