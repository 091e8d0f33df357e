/*
 * Pairs an image URL with the link it opens.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class ImageButtonEntity {

    @Nullable
    public String img;
    @Nullable
    public String url;
}
