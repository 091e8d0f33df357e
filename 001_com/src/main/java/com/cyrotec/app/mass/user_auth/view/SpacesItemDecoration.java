/*
 * Spaces RecyclerView items: every item gets bottom spacing, only position 0 gets top spacing, and
 * right spacing depends on the adapter position.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacesItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //所有item底部都有间距
        outRect.bottom = spacing;

        //只有第一个item顶部有间距
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = spacing;
        } else {
            outRect.top = 0;
        }

        //位置大于等于1且为偶数时右边没有间距，其余右边有间距
        if (parent.getChildAdapterPosition(view) >= 1) {
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.right = 0;
            } else {
                outRect.right = spacing;
            }
        } else {
            outRect.right = spacing;
        }
        if (parent.getChildAdapterPosition(view) == 1) {//位置为1的item右边也没有间距
            outRect.right = 0;
        }
    }

}
