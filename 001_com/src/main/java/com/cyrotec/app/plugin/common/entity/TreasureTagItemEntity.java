/*
 * Serializable tag item with an int highlight value, tag text, a link and an int is_select value.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class TreasureTagItemEntity implements Serializable {

    public int highlight;

    @Nullable
    public String tag;

    @Nullable
    public String target_url;

    public int is_select;
}
