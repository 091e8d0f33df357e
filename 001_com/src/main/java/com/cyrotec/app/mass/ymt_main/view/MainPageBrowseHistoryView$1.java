/*
 * Captures the generic type HashSet<SearchEntity> as a Gson TypeToken, so a set of search entries
 * keeps its element type.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.plugin.common.entity.SearchEntity;

import java.util.HashSet;

class MainPageBrowseHistoryView$1 extends TypeToken<HashSet<SearchEntity>> {
   final MainPageBrowseHistoryView view;

   MainPageBrowseHistoryView$1(MainPageBrowseHistoryView view) {
      this.view = view;
   }
}
