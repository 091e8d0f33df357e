/*
 * Holds a public account's link, auth status code and name, ordered by index.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class PublicNumEntity extends TestableEntity {

    @Nullable
    public String target_url;
    public int auth_status;
    @Nullable
    public String public_num_name;

}
