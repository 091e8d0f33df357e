/*
 * User name, mobile and real name of a user, each nullable.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class AuthUserInfoEntity {

    @Nullable
    public String user_name;
    @Nullable
    public String mobile;
    @Nullable
    public String real_name;
}
