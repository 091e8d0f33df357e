// Stand-in for the Oppo (HeyTap / ColorOS) push SDK (not served by any registry): push is reported as unsupported; the message services get the message in the intent they are started with.
package com.coloros.mcssdk.mode;

/**
 * Result of a command; e() is the command code (12289 register, 12290 unregister...).
 */
public class CommandMessage {
    private final int command;
    private final int responseCode;
    private final String content;

    public CommandMessage(int command, int responseCode, String content) {
        this.command = command;
        this.responseCode = responseCode;
        this.content = content;
    }

    public int e() {
        return command;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getContent() {
        return content;
    }
}
