// Stand-in for the Huawei HMS push SDK (not served by any registry): no token is issued (getToken answers empty); HmsMessageService gets onNewToken/onMessageReceived from the intents it is started with.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;
    private final String messageId;

    public RemoteMessage(String messageId, String data) {
        this.messageId = messageId;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getMessageId() {
        return messageId;
    }
}
