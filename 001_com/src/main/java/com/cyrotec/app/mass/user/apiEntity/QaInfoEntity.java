/*
 * Pairs a nullable desc text with a nullable target_url.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class QaInfoEntity {
    @Nullable
    public String desc;
    @Nullable
    public String target_url;
}
