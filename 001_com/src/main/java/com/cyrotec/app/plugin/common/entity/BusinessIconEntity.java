/*
 * Serializable holder for an icon entry: a type code, title, supply count, target URL and image
 * URL, with no behavior.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class BusinessIconEntity implements Serializable {
    public int type;
    @Nullable
    public String title;
    public int supply_count;
    @Nullable
    public String target_url;
    @Nullable
    public String img_url;
}
