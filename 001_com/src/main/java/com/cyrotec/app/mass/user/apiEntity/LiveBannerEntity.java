/*
 * Serializable banner entry: image and target URL, both nullable.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class LiveBannerEntity implements Serializable {

    @Nullable
    public String img;
    @Nullable
    public String target_url;
}
