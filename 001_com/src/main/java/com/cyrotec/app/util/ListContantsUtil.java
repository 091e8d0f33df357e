package com.cyrotec.app.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Index of alphabetised lists: for each index letter, the first list position whose name (by its
 * pinyin) starts with it.
 */
public class ListContantsUtil {
    public static final Map<String, Integer> NAME_INDEX_MAP = new HashMap<>();

    /**
     * Rebuilds the index from names in list order. A name without a pinyin entry is indexed by
     * the name itself.
     */
    public static void putNameIndexToMap(List<String> names, Map<String, String> nameAndPinyin) {
        NAME_INDEX_MAP.clear();
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            String pinyin = nameAndPinyin != null && nameAndPinyin.get(name) != null ? nameAndPinyin.get(name) : name;
            if (TextUtils.isEmpty(pinyin)) {
                continue;
            }
            String letter = pinyin.substring(0, 1).toUpperCase();
            if (!NAME_INDEX_MAP.containsKey(letter)) {
                NAME_INDEX_MAP.put(letter, i);
            }
        }
    }
}
