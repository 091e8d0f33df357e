// Stand-in for the Umeng feedback SDK (com.umeng.fb), which no registry serves: one message of a
// feedback conversation.
package com.umeng.fb.model;

public class Reply {
    public String content;
    public String reply_id;
    public String type;
    public long created_at;
    public String status;

    public Reply(String content, String replyId, String type, long createdAt) {
        this.content = content;
        this.reply_id = replyId;
        this.type = type;
        this.created_at = createdAt;
        this.status = "not_sent";
    }
}
