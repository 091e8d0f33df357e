/*
 * Holds a banner image and its link; Serializable.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class LiveBannerEntity implements Serializable {
    @Nullable
    public String img;
    @Nullable
    public String target_url;
}
