/*
 * Orders SearchEntity items by timestemp for the sort in loadHistory.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.cyrotec.app.plugin.common.entity.SearchEntity;

import java.util.Comparator;

public class MainPageMyRecentsView$2 implements Comparator{
    final MainPageMyRecentsView view;
    MainPageMyRecentsView$2(MainPageMyRecentsView view){
        this.view = view;
    }
    @Override
    public int compare(Object arg0, Object arg1) {
        return compareTimestamp((SearchEntity) arg0, (SearchEntity) arg1);
    }
    // newest first
    public int compareTimestamp(SearchEntity s1, SearchEntity s2){
        // Equal timestamps return 0 and leave their order to the sort; otherwise the larger
        // timestamp sorts first, e.g. 200 against 100 gives -1.
        if (s1.timestemp == s2.timestemp) {
            return 0;
        }
        return s1.timestemp > s2.timestemp ? -1 : 1;
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
