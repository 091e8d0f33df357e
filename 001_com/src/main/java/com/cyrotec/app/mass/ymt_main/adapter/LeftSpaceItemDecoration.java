/*
 * Adds left spacing before RecyclerView items, either before every item or before all items except
 * the first one in each row. With includeEdge on, which is the default, every item gets leftSpace;
 * turning it off leaves the first item of each row flush.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LeftSpaceItemDecoration extends RecyclerView.ItemDecoration{

    public static ChangeQuickRedirect changeQuickRedirect;

    private int leftSpace;

    private boolean includeEdge = true;

    public LeftSpaceItemDecoration(int leftSpace){
        this.leftSpace = leftSpace;
    }

    public void setIncludeEdge(boolean isEdge) {
        this.includeEdge = isEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 13462, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the left offset is set here; top, right and bottom are not touched.
        if(includeEdge) {
            outRect.left = leftSpace;
        } else {
            if (!isFirstInRow(view, parent)) {
                outRect.left = leftSpace;
            }
        }
    }

    private boolean isFirstInRow(View view, RecyclerView parent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, parent}, this, changeQuickRedirect, false, 13463, new Class[]{View.class, RecyclerView.class}, Boolean.TYPE);
        boolean isFirst = true;
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // In a grid, an item is first in its row when its position is a multiple of the span
        // count. With 3 spans, positions 0, 3 and 6 get no left space.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            if (parent.getChildPosition(view) % spanCount != 0) {
                isFirst = false;
            }
            return isFirst;
        }
        // Any other layout manager is treated as a single row, so only position 0 counts as first.
        if (parent.getChildPosition(view) != 0) {
            isFirst = false;
        }
        return isFirst;
    }
}
