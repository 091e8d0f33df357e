/*
 * Three nullable strings returned by a follow request: a template id, a role and a display text.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

/**
 * 关注接口的实体
 */
public class FollowDataEntity {
    @Nullable
    public String template_id;//template_id,
    @Nullable
    public String role;//role,
    @Nullable
    public String text;//text,
}
