/*
 * Receives the server's reply to the delete-dialogs acknowledgement that NewMessageSaver sends
 * after removing those dialogs locally. completedResponse does nothing with it.
 */
package com.cyrotec.app.push;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.push.api.ChattingApi;

class DeleteAckCallback extends APICallback<ChattingApi.DeleteDialogsAckReponse> {
        final NewMessageSaver saver;

        DeleteAckCallback(NewMessageSaver saver) {
            this.saver = saver;
        }

        @Override
        public void completedResponse(IAPIRequest request, ChattingApi.DeleteDialogsAckReponse response) {

        }
    }
