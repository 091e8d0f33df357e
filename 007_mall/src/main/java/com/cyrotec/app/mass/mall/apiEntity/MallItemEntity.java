/*
 * Base for mall cards: it orders them by index and treats any two items of the same class as
 * equal, with a class-based hashCode to match.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import androidx.annotation.NonNull;

import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

public abstract class MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem, Comparable<MallItemEntity> {

    protected int index; // 排序依据

    @Override
    public int compareTo(@NonNull MallItemEntity another) {
        // Index 2 against index 5 gives -3, so the lower index sorts first.
        return index - another.index;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o != null && getClass() == o.getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
