/*
 * Live item summary: avatar URL, nickname and target URL, each nullable.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class LiveInfoEntity {

    @Nullable
    public String avatar_url;
    @Nullable
    public String nickname;
    @Nullable
    public String target_url;
}
