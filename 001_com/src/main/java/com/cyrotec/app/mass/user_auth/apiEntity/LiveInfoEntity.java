/*
 * Holds a live stream's link, host avatar and nickname.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class LiveInfoEntity {

    @Nullable
    public String target_url;
    @Nullable
    public String avatar_url;
    @Nullable
    public String nickname;

}
