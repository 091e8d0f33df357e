/*
 * Gson type token that captures the generic type LinkedHashMap<String, LinkedHashSet<Long>>, so
 * JSON can be parsed into that map with its type arguments kept.
 */
package com.cyrotec.app.mass.supply.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

class MyBrowseHistoryFragment$1 extends TypeToken<LinkedHashMap<String, LinkedHashSet<Long>>> {
    final MyBrowseHistoryFragment fragment;

    MyBrowseHistoryFragment$1(MyBrowseHistoryFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
