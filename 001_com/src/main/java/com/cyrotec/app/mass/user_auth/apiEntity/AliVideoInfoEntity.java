/*
 * Holds one stream's type and its playback URL.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class AliVideoInfoEntity {
    @Nullable
    public String streamType;
    @Nullable
    public String playURL;

}
