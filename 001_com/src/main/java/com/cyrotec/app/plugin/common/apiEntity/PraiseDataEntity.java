/*
 * Holds a praise count and whether the current user has already praised.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

public class PraiseDataEntity {
    @Nullable
    public long count; // 当前点赞次数
    @Nullable
    public boolean isPraised; // 当前用户是否点过赞
}
