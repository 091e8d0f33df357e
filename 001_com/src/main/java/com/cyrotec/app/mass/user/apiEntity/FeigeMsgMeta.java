/*
 * Message metadata holding a single nullable content string.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class FeigeMsgMeta {

    @Nullable
    public String content;
}
