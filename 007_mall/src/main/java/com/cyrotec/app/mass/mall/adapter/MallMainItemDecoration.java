/*
 * Item decoration that adds a top inset of space pixels to list items and can skip the first two
 * of each row. With a GridLayoutManager, an item leads when its position mod the span count is 0
 * or 1; with any other layout, only positions 0 and 1 lead.
 */
package com.cyrotec.app.mass.mall.adapter;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class MallMainItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    /**
     * Defaults to true, so every item gets the inset until setIncludeFirst(false) is called.
     */
    private boolean includeFirst = true;

    public void setIncludeFirst(boolean includeFirst) {
        this.includeFirst = includeFirst;
    }

    public MallMainItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(includeFirst||!isLeadingItem(view, parent)) {
            // Example: includeFirst false with spanCount 4. Positions 0, 1, 4 and 5 keep top 0,
            // while 2, 3, 6 and 7 get space.
            outRect.top = space;
        }
    }

    private boolean isLeadingItem(View view, RecyclerView parent) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = ((GridLayoutManager) parent.getLayoutManager());
            int spanCount = gridLayoutManager.getSpanCount();
            int position = parent.getChildPosition(view);
            return (position % spanCount) <= 1;
        } else {
            return parent.getChildPosition(view) <= 1;
        }
    }
}
