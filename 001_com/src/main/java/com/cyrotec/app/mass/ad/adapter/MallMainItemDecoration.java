/*
 * Adds a top inset of a fixed space to RecyclerView items, with an option to leave it off items
 * counted as edges. Edge items are the first two columns of each grid row, or the first two
 * positions when the layout manager is not a grid. isEdgeItem is consulted only after
 * setIncludeEdges(false).
 */
package com.cyrotec.app.mass.ad.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MallMainItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int space;
    /**
     * True by default, so every item receives the top inset until this is turned off.
     */
    private boolean includeEdges = true;

    public MallMainItemDecoration(int space) {
        this.space = space;
    }

    public void setIncludeEdges(boolean includeEdges) {
        this.includeEdges = includeEdges;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // A supported PatchProxy result ends the call and leaves rect unchanged.
        if (PatchProxy.proxy(new Object[]{rect, view, recyclerView, state}, this, changeQuickRedirect, false, 1461, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only rect.top is written; the other sides stay as they were passed in.
        if (includeEdges || !isEdgeItem(view, recyclerView))
            rect.top = space;
    }

    private boolean isEdgeItem(View view, RecyclerView recyclerView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, recyclerView}, this, changeQuickRedirect, false, 1462, new Class[]{View.class, RecyclerView.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // Column index 0 or 1 counts as an edge. With 4 spans, positions 0, 1, 4 and 5 qualify,
        // and with 1 or 2 spans every position does. Outside a grid, positions 0 and 1 are the
        // edges.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            return recyclerView.getChildPosition(view) % spanCount <= 1;
        }

        return recyclerView.getChildPosition(view) <= 1;
    }
}
