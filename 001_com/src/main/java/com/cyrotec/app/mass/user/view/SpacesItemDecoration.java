/*
 * Sets gaps for RecyclerView items: space below every item, space above only the item at layout
 * position 0, and a right gap chosen by adapter position. Positions 1 and every even position from
 * 2 get no right gap, and position 0 and odd positions from 3 get space, so positions 0 to 4 get
 * space, 0, 0, space, 0.
 */
package com.cyrotec.app.mass.user.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;

        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = space;
        } else {
            outRect.top = 0;
        }

        //偶数右边间距为0
        if (parent.getChildAdapterPosition(view) >= 1 && parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect.right = 0;
        } else {
            outRect.right = space;
        }
        //第二项也没有右边间距
        if (parent.getChildAdapterPosition(view) == 1) {
            outRect.right = 0;
        }
    }
}
