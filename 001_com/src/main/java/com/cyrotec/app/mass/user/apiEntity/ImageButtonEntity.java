/*
 * A nullable image string paired with a nullable url.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class ImageButtonEntity {

    @Nullable
    public String img;
    @Nullable
    public String url;
}
