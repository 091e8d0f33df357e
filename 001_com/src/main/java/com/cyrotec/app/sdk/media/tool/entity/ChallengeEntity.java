/*
 * Holds one challenge item's name, link and icon, each possibly null.
 */
package com.cyrotec.app.sdk.media.tool.entity;

import androidx.annotation.Nullable;

public class ChallengeEntity {
    @Nullable
    public String itemName;
    @Nullable
    public String itemUrl;
    @Nullable
    public String itemIcon;
}
