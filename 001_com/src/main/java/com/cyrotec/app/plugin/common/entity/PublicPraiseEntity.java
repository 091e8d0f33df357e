/*
 * Carries the data for a praise tag picker: a title, per-group titles, selectable tags with badge
 * images for both states, type choices, a category id and an isPop flag. All reference fields are
 * nullable.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class PublicPraiseEntity {
    @Nullable
    public String title;
    @Nullable
    public ArrayList<PraiseTitles> praise_titles;
    @Nullable
    public ArrayList<List> list;
    @Nullable
    public ArrayList<Type> type;

    public long category_id;
    public int isPop; //0 不弹窗；1：弹窗

    public static class PraiseTitles {
        @Nullable
        public String title;
        @Nullable
        public String tag_name;
    }

    /**
     * This nested class is named List, so inside this file List means this type, not
     * java.util.List; the list field above is an ArrayList of these tags.
     */
    public static class List {
        @Nullable
        public String tag_name;
        @Nullable
        public String tag_status;
        /**
         * Starts empty but is nullable, so null must still be handled.
         */
        @Nullable
        public String expire_time = "";
        @Nullable
        public String tag_source;
        public int default_select;
        @Nullable
        public SelectedBadge selected_badge;
        @Nullable
        public SelectedBadge unselected_badge;
    }

    public static class SelectedBadge {
        @Nullable
        public String encodedUrl;
        public int width;
        public int height;
    }

    public static class Type {
        @Nullable
        public String type_code;
        @Nullable
        public String type_name;
        public int selected;
    }
}
