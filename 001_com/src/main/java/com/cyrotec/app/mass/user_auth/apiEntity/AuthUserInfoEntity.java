/*
 * Holds a user's login name, real name and mobile number for auth.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class AuthUserInfoEntity {

    @Nullable
    public String user_name;
    @Nullable
    public String real_name;
    @Nullable
    public String mobile;

}
