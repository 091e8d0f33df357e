/*
 * Serializable set of four nullable strings for a tag shown with text: the text, its color, a
 * background and a border.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 标签+文字对象
 */

public class TagWithText implements Serializable {

    @Nullable
    public String text;

    @Nullable
    public String color;

    @Nullable
    public String bg;

    @Nullable
    public String border;
}
