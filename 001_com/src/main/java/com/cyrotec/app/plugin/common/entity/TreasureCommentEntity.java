/*
 * Serializable comment entry with a picture, text content, an int type and a link.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class TreasureCommentEntity implements Serializable {

    @Nullable
    public String pic;

    @Nullable
    public String content;

    public int type;

    @Nullable
    public String target_url;
}
