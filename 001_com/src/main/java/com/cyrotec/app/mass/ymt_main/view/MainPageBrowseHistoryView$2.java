/*
 * Orders SearchEntity records by their timestemp field for sorting the browse history.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.cyrotec.app.plugin.common.entity.SearchEntity;

import java.util.Comparator;

public class MainPageBrowseHistoryView$2 implements Comparator {
   public static ChangeQuickRedirect changeQuickRedirect;
   final MainPageBrowseHistoryView view;

   MainPageBrowseHistoryView$2(MainPageBrowseHistoryView view) {
      this.view = view;
   }

   @Override
   public int compare(Object first, Object second) {
      // Both arguments are cast, so any element that is not a SearchEntity throws
      // ClassCastException.
      return this.compareByTimestamp((SearchEntity)first, (SearchEntity)second);
   }

   // newest first
   public int compareByTimestamp(SearchEntity first, SearchEntity second) {
      byte result;
      // With timestamps 200 and 100 this returns -1, putting 200 ahead; equal timestamps give 0.
      if(first.timestemp == second.timestemp) {
         result = 0;
      } else if(first.timestemp > second.timestemp) {
         result = -1;
      } else {
         result = 1;
      }

      return result;
   }
}
