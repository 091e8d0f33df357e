/*
 * Sorts a conversation list in place for display: the "-9" business entry first, then higher pin
 * values, then newer action times.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.utils;

import android.text.TextUtils;

import com.cyrotec.app.push.entity.YmtConversation;

import java.util.Collections;
import java.util.List;

public class MessageUIUtils {

    // 生意消息会话（"-9"）排最前，其次按置顶值降序，再按时间倒序
    private static int compareConversations(YmtConversation c1, YmtConversation c2) {
        boolean isC1BusinessMessage = !TextUtils.isEmpty(c1.getDialog_id()) && c1.getDialog_id().equals("-9");
        boolean isC2BusinessMessage = !TextUtils.isEmpty(c2.getDialog_id()) && c2.getDialog_id().equals("-9");
        if (isC1BusinessMessage && !isC2BusinessMessage) {
            return -1;
        } else if (!isC1BusinessMessage && isC2BusinessMessage) {
            return 1;
        } else if (c1.getSet_top() == c2.getSet_top()) {
            // The arguments are swapped so the newest comes first: for times 200 and 100, c1 = 100
            // gives a positive result, so 200 sorts first.
            return Long.compare(c2.getAction_time(), c1.getAction_time());
        } else {
            return c1.getSet_top() > c2.getSet_top() ? -1 : 1;
        }
    }

    /**
     * Collections.sort keeps equal entries in their existing order, and the list must be
     * modifiable.
     */
    public static void sortConversations(List<YmtConversation> conversations) {
        Collections.sort(conversations, (c1, c2) -> {
            return compareConversations(c1, c2);
        });
    }
}
