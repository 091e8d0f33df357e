/*
 * Plain data holder for one comment: numeric ids for itself, the commented object, a parent, the
 * sender and the recipient, plus names, text, time, an avatar and a nullable string-to-string stag
 * map.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * 生意场评论实体
 */
public class BusinessCircleCommentEntity {
    @Nullable
    public String oStag;
    @Nullable
    public String uuid;

    public long id;
    public long object_id;
    public long pid;
    public long from_customer_id;
    @Nullable
    public String from_customer_name;
    public long to_customer_id;
    @Nullable
    public String to_customer_name;

    @Nullable
    public String content;
    @Nullable
    public String msg_time;
    public int lz;
    @Nullable
    public String avatar_url;
    @Nullable
    public Map<String, String> stag;
}
