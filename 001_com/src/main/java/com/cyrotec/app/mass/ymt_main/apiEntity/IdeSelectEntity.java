/*
 * Holds the two empty-state texts for the feed center, one for the sell side and one for the buy
 * side.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

/**
 * 功能描述：动态中心空态页文字实体
 */
public class IdeSelectEntity {
    public @Nullable
    String sellDesc; // 供应端顶部
    public @Nullable
    String buyDesc; // 需求端底部

}
