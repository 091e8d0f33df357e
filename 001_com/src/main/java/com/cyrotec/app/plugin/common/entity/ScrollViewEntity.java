/*
 * Serializable holder of a tip, target URL, avatar URL and text, with isMine false until it is
 * set.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class ScrollViewEntity implements Serializable{
    @Nullable
    public String tip;
    @Nullable
    public String target_url;
    @Nullable
    public String avatar_url;
    @Nullable
    public String text;
    public boolean isMine = false;

}
