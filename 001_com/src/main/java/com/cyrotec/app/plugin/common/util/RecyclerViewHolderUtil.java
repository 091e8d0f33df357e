/*
 * ViewHolder that caches child view lookups in a SparseArray kept as the item view's tag, so each
 * id usually goes through findViewById only once per item view.
 */
package com.cyrotec.app.plugin.common.util;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolderUtil extends RecyclerView.ViewHolder {

    public RecyclerViewHolderUtil(View itemView) {
        super(itemView);
    }

    /**
     * The item view's tag must be unused or already this SparseArray; any other tag makes the cast
     * throw ClassCastException.
     */
    public <T extends View> T getView(int id) {
        SparseArray<View> views = (SparseArray<View>) itemView.getTag();
        if (views == null) {
            views = new SparseArray<>();
            itemView.setTag(views);
        }
        View childView = views.get(id);
        if (childView == null) {
            childView = itemView.findViewById(id);
            // A missing view is stored as null, and the null check above then repeats the lookup
            // on each call.
            views.put(id, childView);
        }
        // Unchecked cast: a wrong T surfaces as a ClassCastException at the caller's assignment.
        return (T) childView;
    }

}
