/*
 * Details of one comment: text, creation time, ids, reply status and reply, title, type code and
 * name, star count and status.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class CommentDetailEntity {

    @Nullable
    public String content;
    @Nullable
    public String created_time;
    public long id;
    public long related_id;
    public int reply_status;
    @Nullable
    public String title;
    @Nullable
    public String type;
    @Nullable
    public String type_name;
    public int show_star5;
    public int status;

    @Nullable
    public String reply;
}
