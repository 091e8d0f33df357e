/*
 * Pairs a name with a url; either may be null.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class UserBusinessCircleTabEntity {

    @Nullable
    public String url;
    @Nullable
    public String name;
}
