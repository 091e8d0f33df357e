/*
 * Holds one comment on a business circle post: ids, sender and recipient, praise count and user
 * tags.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import java.util.Map;

public class BusinessCircleCommentEntity {

    public long created_time;
    public long updated_time;
    public long id;
    public long pid;
    public long channel_id;
    public long object_id;

    @Nullable
    public String uuid;
    @Nullable
    public String content;
    @Nullable
    public String title;
    public long from_customer_id;
    @Nullable
    public String from_customer_name;
    @Nullable
    public String avatar_url;
    public long to_customer_id;
    @Nullable
    public String to_customer_name;
    public long praise_count;
    /**
     * An int flag read as-is; nothing here limits its values.
     */
    public int lz; // 是ip的用户
    @Nullable
    public Map<String, String> stag;//用户标签
    /**
     * Starts as white; every other reference field here starts as null.
     */
    public String color = "#ffffff";

    @Nullable
    public String msg_time;

    @Nullable
    public String stag_url_usercard;
}
