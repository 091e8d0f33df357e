// Stand-in for the Xiaomi (MiPush) push SDK (not served by any registry): registration yields no id; a broadcast intent (see PushMessageReceiver) delivers messages to the app's receiver.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
    public String command;
    public long resultCode;
    public String reason;
    public String category;
    public List<String> commandArguments = new ArrayList<>();

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }

    public String getCategory() {
        return category;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }
}
