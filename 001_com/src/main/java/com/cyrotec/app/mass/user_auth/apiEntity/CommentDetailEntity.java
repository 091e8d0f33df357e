/*
 * Holds one comment's details: type, related id, content, star flag, reply and status codes.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class CommentDetailEntity {

    public long id;
    public long related_id;
    @Nullable
    public String type;
    @Nullable
    public String type_name;
    @Nullable
    public String title;
    @Nullable
    public String content;
    @Nullable
    public String created_time;
    public int show_star5;
    public int reply_status;
    @Nullable
    public String reply;
    public int status;

}
