/*
 * Two nullable strings: a guide text and the URL it targets, with no logic.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

/**
 * 热门搜索引到付费页的实体
 */

public class HotSearchGuideEntity {
    @Nullable
    public String paid_guide_text;
    @Nullable
    public String paid_guide_target_url;
}
