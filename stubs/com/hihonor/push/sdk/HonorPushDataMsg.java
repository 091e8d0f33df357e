// Stand-in for the Honor push SDK (not served by any registry): push is reported as unsupported and no token is issued; HonorMessageService gets what it is started with.
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
    private final String data;
    private final long msgId;

    public HonorPushDataMsg(long msgId, String data) {
        this.msgId = msgId;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public long getMsgId() {
        return msgId;
    }
}
