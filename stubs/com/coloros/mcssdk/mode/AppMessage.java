// Stand-in for the Oppo (HeyTap / ColorOS) push SDK (not served by any registry): push is reported as unsupported; the message services get the message in the intent they are started with.
package com.coloros.mcssdk.mode;

public class AppMessage {
    private final String content;

    public AppMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
