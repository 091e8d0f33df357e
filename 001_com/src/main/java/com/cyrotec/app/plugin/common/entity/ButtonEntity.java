/*
 * Plain holder for a button's title and target URL, either of which may be null.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class ButtonEntity {
    @Nullable
    public String target_url;
    @Nullable
    public String title;
}
