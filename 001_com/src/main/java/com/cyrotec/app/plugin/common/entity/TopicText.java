/*
 * Serializable label made of three nullable strings: the text, its color and its style.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 咨询中心 标签实体
 */

public class TopicText implements Serializable {

    @Nullable
    public String text;

    @Nullable
    public String color;

    @Nullable
    public String style;
}
