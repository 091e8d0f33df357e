// Stand-in for the Oppo (HeyTap / ColorOS) push SDK (not served by any registry): push is reported as unsupported; the message services get the message in the intent they are started with.
package com.heytap.msp.push.mode;

public class DataMessage {
    private String content;
    private String title;
    private String messageID;

    public DataMessage() {
    }

    public DataMessage(String messageID, String title, String content) {
        this.messageID = messageID;
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getMessageID() {
        return messageID;
    }
}
