/*
 * A nullable image string and a nullable link, with no logic.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class ImageButtonEntity {
    @Nullable
    public String img;
    @Nullable
    public String url;
}
