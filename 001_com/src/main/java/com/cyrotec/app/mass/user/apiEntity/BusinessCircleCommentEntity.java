/*
 * One comment in a circle thread, linking author and target by id and name, its parent comment and
 * object, plus content, time, avatar and extra data.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * 描述：商机圈评论
 */
public class BusinessCircleCommentEntity {
    /**
     * 评论的id
     */
    public long id;
    /**
     * 评论作者的id
     */
    public long from_customer_id;
    /**
     * 评论者的名字
     */
    @Nullable
    public String from_customer_name;
    /**
     * 评论的上一级
     */
    public long pid;
    /**
     * 对象id（话题id，评论id）
     */
    public long object_id;
    /**
     * 冗余字段，被评论者id
     */
    public long to_customer_id;
    /**
     * 被评论者名字
     */
    @Nullable
    public String to_customer_name;
    /**
     * 是否是楼主评论（0回复，1楼主）
     */
    public int lz;
    /**
     * 评论详情
     */
    @Nullable
    public String content;
    /**
     * 评论时间
     */
    @Nullable
    public String msg_time;
    /**
     * 评论者头像
     */
    @Nullable
    public String avatar_url;
    @Nullable
    public String uuid;

    /**
     * Free-form string-to-string map; may be null, so callers check before reading.
     */
    @Nullable
    public Map<String, String> stag;
}
