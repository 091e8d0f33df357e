/*
 * Defines the message pair for the session handshake call: the request sends client info and a key
 * seed to the "session/handshake" action at version V1, and the response adds a session id to the
 * shared error fields.
 */
package com.chinaums.opensdk.net.action;

import com.chinaums.opensdk.net.action.model.ClientInfoBean;
import com.chinaums.opensdk.net.action.model.OpenNetActionCode;
import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 * 握手
 */
public class HandshakeAction {

    public static class HandshakeRequest extends NormalActVerRequest {

        public ClientInfoBean clientInfo;
        public String keySeed;

        public HandshakeRequest() {
            // Client info starts non-null so callers can fill its fields directly.
            clientInfo = new ClientInfoBean();
        }

        @Override
        public String getActionUri() {
            return "session/handshake";
        }

        @Override
        public String getActionVersion() {
            return OpenNetActionCode.ActionVersion.V1;
        }
    }

    public static class HandshakeResponse extends NormalBaseResponse {

        public String sessionId;
    }
}
