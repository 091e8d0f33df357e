/*
 * Gives RecyclerView items a left inset of a fixed pixel space, with an option to skip items
 * counted as edge items. RecyclerView calls getItemOffsets for each child, and isEdgeItem is
 * consulted only when setIncludeEdges(false) has been called.
 */
package com.cyrotec.app.mass.ad.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LeftSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int space;
    /**
     * Defaults to true, so every item gets the left inset until setIncludeEdges(false) is called.
     */
    private boolean includeEdges = true;

    public LeftSpaceItemDecoration(int space) {
        this.space = space;
    }

    public void setIncludeEdges(boolean includeEdges) {
        this.includeEdges = includeEdges;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // When PatchProxy reports the call as supported, the method returns at once and leaves
        // outRect as it was passed in.
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 1454, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only the left side is written; the other sides keep whatever outRect already holds.
        if (includeEdges || !isEdgeItem(view, parent))
            outRect.left = space;
    }

    private boolean isEdgeItem(View view, RecyclerView parent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, parent}, this, changeQuickRedirect, false, 1455, new Class[]{View.class, RecyclerView.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // In a grid, position modulo span count gives the column. With 3 spans, positions 0, 3 and
        // 6 are edge items. Any other layout manager treats only position 0 as an edge.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            return parent.getChildPosition(view) % spanCount == 0;
        }

        return parent.getChildPosition(view) == 0;
    }
}
