/*
 * An image URL with its pixel width and height.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class FarmImageEntity {
    @Nullable
    public String url;
    public int width;
    public int height;
}
