package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager for a list laid inside a scrolling parent: the list gives its
 * whole height to the parent and leaves the scrolling to it.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    private int minHeight;
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /** The list takes at least this height (px), even with few rows. */
    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        requestLayout();
    }

    @Override
    public void setMeasuredDimension(android.graphics.Rect childrenBounds, int wSpec, int hSpec) {
        int height = childrenBounds.height() + getPaddingTop() + getPaddingBottom();
        if (minHeight > 0 && height < minHeight) {
            int width = chooseSize(wSpec, childrenBounds.width() + getPaddingLeft() + getPaddingRight(), getMinimumWidth());
            setMeasuredDimension(width, chooseSize(hSpec, minHeight, getMinimumHeight()));
            return;
        }
        super.setMeasuredDimension(childrenBounds, wSpec, hSpec);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
