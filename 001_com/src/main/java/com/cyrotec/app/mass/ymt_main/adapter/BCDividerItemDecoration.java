/*
 * Paints a divider drawable beside each RecyclerView item, taken from the theme's listDivider
 * attribute unless setDrawable replaces it. getItemOffsets reserves the drawable's intrinsic width
 * at each item's right, or its intrinsic height at each item's bottom. onDraw then paints into
 * that space through drawHorizontal or drawVertical, depending on the orientation. In vertical
 * mode the first two adapter positions get neither space nor line, so the two methods must keep
 * that rule in step.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BCDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * One-attribute array, so the drawable is read at index 0 below.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    private Drawable divider;

    private int orientation;

    public BCDividerItemDecoration(Context context, int orientation) {
        // The TypedArray is recycled right after the read, as the framework requires.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    //水平方向：在每个item右侧画分割线
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts past the child's right margin and is as wide as the drawable,
            // filling the offset reserved by getItemOffsets.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    //竖直方向：从第三个item开始在item底部画分割线
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Positions 0 and 1 get no line, matching getItemOffsets; for rows 0 to 3, lines
            // appear only below rows 2 and 3. A view without an adapter position (-1) is skipped
            // the same way.
            if (position < 2) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Everything is reset first, so only the bottom side (vertical) or the right side
        // (horizontal) ever gets space.
        outRect.set(0, 0, 0, 0);
        if (orientation == VERTICAL) {
            outRect.right = 0;
            if (parent.getChildAdapterPosition(view) < 2) {
                outRect.bottom = 0;
            } else {
                outRect.bottom = divider.getIntrinsicHeight();
            }
        } else {
            outRect.bottom = 0;
            outRect.right = divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    /**
     * The annotation does not stop a null at runtime, so the check is done here.
     */
    public void setDrawable(@NonNull Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        divider = drawable;
    }

    /**
     * Only LinearLayoutManager's two orientation constants are accepted; anything else throws,
     * including when passed to the constructor.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
}
