/*
 * Carries one optional jump URL; callers must handle null.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

public class AvatarJumpEntity {
    public @Nullable String targetUrl;
}
