/*
 * Memoizes findViewById results per root view in a SparseArray kept in the root's keyed tag, so
 * repeat lookups of an id skip the tree search.
 */
package com.cyrotec.app.plugin.common.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtil {
    private ViewHolderUtil() {
    }

    public static final int KEY = 0x7fffffff;

    // 子view缓存在父view的tag中
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag(KEY);
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(KEY, viewHolder);
        }
        View childView = viewHolder.get(id);
        // A missing id caches null, so that id is searched for again on every call.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
