/*
 * Holds a link and a description for a question summary.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class QaInfoEntity {

    @Nullable
    public String target_url;
    @Nullable
    public String desc;

}
