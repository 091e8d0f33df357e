/*
 * Serializable icon entry: image URL, title, integer type, supply count and target URL.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class BusinessIconEntity implements Serializable {

    @Nullable
    public String img_url;
    @Nullable
    public String title;
    public int type;

    public int supply_count;
    @Nullable
    public String target_url;
}
