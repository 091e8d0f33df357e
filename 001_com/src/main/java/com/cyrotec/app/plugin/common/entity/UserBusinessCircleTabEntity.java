/*
 * Nullable URL and name for one tab of a business circle post.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class UserBusinessCircleTabEntity {

    @Nullable
    public String url;

    @Nullable
    public String name;
}
