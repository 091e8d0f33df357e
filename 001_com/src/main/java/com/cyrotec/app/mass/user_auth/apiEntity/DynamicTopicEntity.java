/*
 * Holds a topic's picture, title, content and notice text.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class DynamicTopicEntity {

    @Nullable
    public String topic_pic;
    @Nullable
    public String topic_title;
    @Nullable
    public String topic_content;
    @Nullable
    public String topic_notice;

}
