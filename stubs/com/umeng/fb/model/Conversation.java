// Stand-in for the Umeng feedback SDK (com.umeng.fb), which no registry serves: a feedback
// conversation kept in memory. sync() marks the user's waiting replies as sent and reports them;
// with no feedback server there is never a developer reply.
package com.umeng.fb.model;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Conversation {
    private final String id;
    private final List<Reply> replies = new ArrayList<>();

    public Conversation(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public synchronized List<Reply> getReplyList() {
        return replies;
    }

    public synchronized void addUserReply(String content) {
        replies.add(new Reply(content, "R" + UUID.randomUUID(), "user_reply", System.currentTimeMillis()));
    }

    public void sync(SyncListener listener) {
        List<Reply> sent = new ArrayList<>();
        synchronized (this) {
            for (Reply reply : replies) {
                if (!"dev_reply".equals(reply.type) && !"sent".equals(reply.status)) {
                    reply.status = "sent";
                    sent.add(reply);
                }
            }
        }
        if (listener != null) {
            listener.onSendUserReply(sent);
            listener.onReceiveDevReply(new ArrayList<Reply>());
        }
    }
}
