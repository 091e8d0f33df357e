/*
 * Adds a comment's text, portrait, display name and customer id to the fields inherited from
 * YaTrackEntity.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

/**
 * 头像和内容
 */
public class SearchAddCommentEntity extends YaTrackEntity implements Serializable {

    public String text;
    public String portrait;
    public String display_name;
    public String customer_id;
}
