/*
 * Serializable pair of a nullable link and a live icon URL.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class VideoLiveInfoEntity implements Serializable {

    @Nullable
    public String target_url;

    @Nullable
    public String live_icon;

}
