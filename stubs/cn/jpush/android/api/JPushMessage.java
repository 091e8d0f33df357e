// Stand-in for the JPush (Jiguang) push SDK (not served by any registry): no registration happens; JPushMessageReceiver gets tag/alias results from a broadcast intent.
package cn.jpush.android.api;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushMessage implements Serializable {
    private String alias;
    private Set<String> tags = new LinkedHashSet<>();
    private int errorCode;
    private int sequence;

    public JPushMessage() {
    }

    public JPushMessage(int sequence, int errorCode, String alias, Set<String> tags) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.alias = alias;
        if (tags != null) {
            this.tags = tags;
        }
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSequence() {
        return sequence;
    }
}
