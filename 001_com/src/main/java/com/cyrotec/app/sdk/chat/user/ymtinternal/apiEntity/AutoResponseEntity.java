/*
 * Pairs nullable reply content with an integer status code.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class AutoResponseEntity {
    @Nullable
    public String content;
    public int status;
}
