/*
 * Anonymous Gson TypeToken that captures the generic type HashSet<SearchEntity>, so a saved set of
 * search entries can be deserialized with its element type kept.
 */
package com.cyrotec.app.mass.supply.fragment;

import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.plugin.common.entity.SearchEntity;

import java.util.HashSet;

class RecentKeyWordFragment$1 extends TypeToken<HashSet<SearchEntity>> {
    final RecentKeyWordFragment fragment;

    RecentKeyWordFragment$1(RecentKeyWordFragment fragment) {
        this.fragment = fragment;
    }
}
