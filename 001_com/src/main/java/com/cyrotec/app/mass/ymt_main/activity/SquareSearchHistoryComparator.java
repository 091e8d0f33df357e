/*
 * Orders SearchEntity items newest first by their timestemp field. compare casts both raw
 * arguments, so any other element type throws ClassCastException.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.cyrotec.app.plugin.common.entity.SearchEntity;

import java.util.Comparator;

class SquareSearchHistoryComparator implements Comparator {
    public static ChangeQuickRedirect changeQuickRedirect;

    final SquareSearchActivity activity;

    SquareSearchHistoryComparator(SquareSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object object1, Object object2) {
        SearchEntity p1 = (SearchEntity) object1; // 强制转型
        SearchEntity p2 = (SearchEntity) object2;

        return compareByTimestamp(p1, p2);
    }

    public int compareByTimestamp(SearchEntity p1, SearchEntity p2) {

        // A larger timestamp sorts earlier: for 200 against 100 this returns -1, which places the
        // 200 entry first. Equal timestamps return 0.
        if (p1.timestemp > p2.timestemp) {
            return -1;
        } else if (p1.timestemp < p2.timestemp) {
            return 1;
        } else {
            return 0;
        }

    }
}
