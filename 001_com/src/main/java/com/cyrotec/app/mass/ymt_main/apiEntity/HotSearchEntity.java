/*
 * Holds a style string and a list of hot-search terms, both nullable. Each term has a name, a link
 * and a tag_icon that holds its own url. tag_icon is not marked nullable, unlike the other fields.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 功能描述：首页热搜词数组
 */
public class HotSearchEntity {
    public @Nullable
    String style;//词条样式
    public @Nullable
    List<HotSearchContentEntity> list;//热搜词数组

    public static class HotSearchContentEntity {
        public @Nullable
        String name;//热搜词名称
        public @Nullable
        String url;//热搜词链接
        public HotSearchContentTagEntity tag_icon;
    }

    public static class HotSearchContentTagEntity {
        public @Nullable
        String url;//热搜词tag
    }
}
