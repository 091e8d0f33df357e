/*
 * Holds a response made of an integer status and an optional nested AIVide record. AIVide carries
 * text, tags, category, location, price and scene fields. Its toMap copies every field into a
 * HashMap keyed by the exact field name.
 */
package com.cyrotec.app.sdk.media.tool.entity;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AIVideoEntity {
    public int status;
    @Nullable
    public AIVide result;

    public static class AIVide {
        @Nullable
        public String content;
        @Nullable
        public List<String> tags;
        @Nullable
        public String title;
        public int category_id;
        @Nullable
        public String category;
        @Nullable
        public String category_path_name;
        @Nullable
        public String vocal_text;
        public int location_id;
        @Nullable
        public String location_name;
        public int to_location_id;
        @Nullable
        public String to_location_name;
        @Nullable
        public String spec;
        public double price;
        public int price_unit;
        @Nullable
        public String original_price_unit;
        @Nullable
        public String video_scene;
        public boolean product_price_mentioned;
        public boolean has_subtitles;

        /**
         * Builds a new HashMap with eighteen entries on each call. Null reference fields are
         * stored as null values rather than skipped. Primitives are boxed, so price 12.5 becomes a
         * Double and has_subtitles false becomes Boolean.FALSE. The tags list is stored by
         * reference, so later changes to it show through the map.
         */
        public Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("content", content);
            map.put("tags", tags);
            map.put("title", title);
            map.put("category_id", category_id);
            map.put("category", category);
            map.put("category_path_name", category_path_name);
            map.put("vocal_text", vocal_text);
            map.put("location_id", location_id);
            map.put("location_name", location_name);
            map.put("to_location_id", to_location_id);
            map.put("to_location_name", to_location_name);
            map.put("spec", spec);
            map.put("price", price);
            map.put("price_unit", price_unit);
            map.put("original_price_unit", original_price_unit);
            map.put("video_scene", video_scene);
            map.put("product_price_mentioned", product_price_mentioned);
            map.put("has_subtitles", has_subtitles);
            return map;
        }
    }

}
