/*
 * Receives the reply to the MessageAckRequest that YmtChatManager$1 sends for each fetched
 * conversation. completedResponse takes no action, so the reply changes no state.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pluginConnector.APICallback;

class YmtChatManager$1$1 extends APICallback {
    final YmtChatManager$1 fetchCallback;

    YmtChatManager$1$1(YmtChatManager$1 fetchCallback) {
        this.fetchCallback = fetchCallback;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {

    }
}
