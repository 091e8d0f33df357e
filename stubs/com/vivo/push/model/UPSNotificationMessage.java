// Stand-in for the Vivo push SDK (not served by any registry): the service is reported as unsupported; a broadcast intent (see OpenClientPushMessageReceiver) reaches the app's receiver.
package com.vivo.push.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage implements Serializable {
    public long msgId;
    public String title;
    public String content;
    public String skipContent;
    public int skipType;
    public Map<String, String> params = new HashMap<>();

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSkipContent() {
        return skipContent;
    }

    public int getSkipType() {
        return skipType;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
