/*
 * A tab entry holding a nullable display name and a nullable URL.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class UserBusinessCircleTabEntity {
    public @Nullable
    String name;
    public @Nullable String url;
}
