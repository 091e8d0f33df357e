/*
 * Serializable comment record: an int type plus text, image and jump URL, each possibly null.
 */
package com.cyrotec.app.mass.user.viewEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 评论实体
 */
public class TreasureCommentEntity implements Serializable {
    public int type;//评论类型

    @Nullable
    public String content;//评论文字
    @Nullable
    public String pic;//图片
    @Nullable
    public String target_url;//需要跳转的URL
}
