/*
 * Orders YmtConversation objects by action time, larger first, for
 * YmtChatManager.sortConversations. Times 9 and 5 give compare(9, 5) = -1, so the conversation at
 * 9 comes first. Equal times give 0, and Collections.sort keeps their existing order.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.mass.apiEntity.YmtConversation;

import java.util.Comparator;

class YmtChatManager$2 implements Comparator {
    final YmtChatManager manager;

    YmtChatManager$2(YmtChatManager manager) {
        this.manager = manager;
    }

    public int compare(Object o1, Object o2) {
        YmtConversation first = (YmtConversation) o1;
        YmtConversation second = (YmtConversation) o2;
        return compareConversations(first, second);
    }

    // Newest conversation first
    public int compareConversations(YmtConversation first, YmtConversation second) {
        if (first.getAction_time() > second.getAction_time()) {
            return -1;
        } else if (first.getAction_time() < second.getAction_time()) {
            return 1;
        }
        return 0;
    }
}
