/*
 * Orders YmtMessage objects by action time, smaller first, for YmtChatManager.sortMessages, so the
 * newest message ends up last in the list. Comparing with > and < rather than subtracting keeps
 * long times from overflowing an int result.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.mass.apiEntity.YmtMessage;

import java.util.Comparator;

class YmtChatManager$3 implements Comparator {
    final YmtChatManager manager;

    YmtChatManager$3(YmtChatManager manager) {
        this.manager = manager;
    }

    public int compare(Object o1, Object o2) {
        YmtMessage first = (YmtMessage) o1;
        YmtMessage second = (YmtMessage) o2;
        return compareMessages(first, second);
    }

    // Oldest message first
    public int compareMessages(YmtMessage first, YmtMessage second) {
        if (first.getAction_time() > second.getAction_time()) {
            return 1;
        } else if (first.getAction_time() < second.getAction_time()) {
            return -1;
        }
        return 0;
    }
}
