/*
 * Pairs a product id, held as a string, with its hot-search term name.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

/**
 * 功能描述：首页热搜词数组
 */
public class HotWordsEntity {
    public @Nullable
    String id;//产品id
    public @Nullable
    String name;//热搜词名称
}
