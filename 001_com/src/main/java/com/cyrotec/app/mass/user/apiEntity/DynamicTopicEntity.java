/*
 * A topic's title, content, notice and picture, each a nullable string.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

//动态话题
public class DynamicTopicEntity {

    @Nullable
    public String topic_title;

    @Nullable
    public String topic_content;

    @Nullable
    public String topic_notice;

    @Nullable
    public String topic_pic;
}
