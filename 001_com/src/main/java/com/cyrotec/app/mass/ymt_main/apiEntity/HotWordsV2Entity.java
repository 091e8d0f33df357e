/*
 * Generic hot-word entry with nullable type, key and value strings.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

/**
 * 功能描述：首页热搜词数组
 */
public class HotWordsV2Entity {
    public @Nullable
    String type;
    public @Nullable
    String key;
    public @Nullable
    String value;
}
