/*
 * Item decoration that gives every RecyclerView item the same spacing on the sides chosen by a bit
 * mask, with the top side only by default. Sides not in the mask keep whatever value outRect
 * already holds.
 */
package com.cyrotec.app.plugin.common.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static final int SPACE_LEFT = 0x1;
    public static final int SPACE_TOP = 0x2;
    public static final int SPACE_RIGHT = 0x4;
    public static final int SPACE_BOTTOM = 0x8;
    private int spaceType = SPACE_TOP;
    private int spaceSize;

    public SpaceItemDecoration(int spaceSize) {
        this.spaceSize = spaceSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if ((spaceType & SPACE_TOP) == SPACE_TOP) {
            outRect.top = spaceSize;
        }
        if ((spaceType & SPACE_LEFT) == SPACE_LEFT) {
            outRect.left = spaceSize;
        }
        if ((spaceType & SPACE_RIGHT) == SPACE_RIGHT) {
            outRect.right = spaceSize;
        }
        if ((spaceType & SPACE_BOTTOM) == SPACE_BOTTOM) {
            outRect.bottom = spaceSize;
        }

    }

    /**
     * Flags combine with bitwise OR; SPACE_TOP | SPACE_BOTTOM is 0xA. The new mask is used on the
     * next offset pass.
     */
    public void setSpaceType(int spaceType) {
        this.spaceType = spaceType;
    }
}
