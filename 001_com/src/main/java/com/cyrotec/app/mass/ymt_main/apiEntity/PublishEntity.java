package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

/**
 * All three fields may be null.
 */
public class PublishEntity {
    @Nullable
    public String title;
    @Nullable
    public String target_url;
    @Nullable
    public String icon_url;
}
