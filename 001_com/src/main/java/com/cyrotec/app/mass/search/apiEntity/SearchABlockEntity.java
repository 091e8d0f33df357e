/*
 * Models one hot-search block: a style and a list of entries, each with a target url, a display
 * name and an optional tag icon url; every field may be null.
 */
package com.cyrotec.app.mass.search.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class SearchABlockEntity {


    @Nullable
    public String style;

    @Nullable
    public List<HotSearchContentEntity> list;


    public static class HotSearchContentEntity {

        @Nullable
        public String url;

        @Nullable
        public String name;

        @Nullable
        public HotSearchContentTagEntity tag_icon;

    }

    public static class HotSearchContentTagEntity {

        @Nullable
        public String url;

    }
}
