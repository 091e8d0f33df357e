/*
 * Item decoration that gives each list item a left inset of space pixels and can skip the leading
 * item of each row. With a GridLayoutManager, an item leads when its position is a multiple of the
 * span count; with any other layout, only position 0 leads.
 */
package com.cyrotec.app.mass.mall.adapter;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class LeftSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    /**
     * Defaults to true, so every item gets the inset until setIncludeFirst(false) is called.
     */
    private boolean includeFirst = true;

    public void setIncludeFirst(boolean includeFirst) {
        this.includeFirst = includeFirst;
    }

    public LeftSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: includeFirst false with spanCount 3. Positions 0, 3 and 6 keep left 0, while 1,
        // 2, 4 and 5 get space.
        if(includeFirst||!isLeadingItem(view, parent)) {
            outRect.left = space;
        }
    }

    private boolean isLeadingItem(View view, RecyclerView parent) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = ((GridLayoutManager) parent.getLayoutManager());
            int spanCount = gridLayoutManager.getSpanCount();
            int position = parent.getChildPosition(view);
            return (position % spanCount) == 0;
        } else {
            return parent.getChildPosition(view) == 0;
        }
    }
}
