/*
 * Measures a grid by assuming every item has the size of the first one. Along the scroll direction
 * it adds one item length per row or column started, and across it multiplies the item size by the
 * span count. The measured size is used only when the parent does not impose an EXACTLY size.
 * measureItem fills the reused itemSize pair, which onMeasure reads right after each call.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 按 item 尺寸测量出全部 item 所需宽高的 GridLayoutManager
 */
public class YMTGridLayoutManager extends GridLayoutManager {
    /**
     * Holds width and height with margins from the latest successful measureItem call. It keeps
     * old values if a measurement throws.
     */
    private int[] itemSize = new int[2];

    public YMTGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public YMTGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int itemCount = getItemCount();
        int spanCount = getSpanCount();
        for (int i = 0; i < itemCount; i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), itemSize);
            // Horizontal example: 5 items, span 2, item 100x40. Columns start at i = 0, 2 and 4,
            // so width is 300 and height is 80.
            if (getOrientation() == HORIZONTAL) {
                if (i % spanCount == 0) {
                    width = width + itemSize[0];
                }
                if (i == 0) {
                    height = itemSize[1] * spanCount;
                }
            } else {
                // Example: 5 vertical items, span 2, item 100x40. Rows start at i = 0, 2 and 4, so
                // height is 120 and width is 200.
                if (i % spanCount == 0) {
                    height = height + itemSize[1];
                }
                if (i == 0) {
                    width = itemSize[0] * spanCount;
                }
            }
        }
        // EXACTLY replaces the computed width. With AT_MOST and UNSPECIFIED the computed width is
        // kept unchanged, even when it is larger than the AT_MOST size.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Measures position 0 against the given specs minus this manager's padding. Margins are added
     * to the result, and the view goes back to the recycler after measuring.
     */
    private void measureItem(RecyclerView.Recycler recycler, int i, int widthSpec, int heightSpec, int[] itemSize) {
        // With no items, nothing is measured and itemSize keeps its earlier values.
        if (i < getItemCount()) {
            try {
                // 始终以第一个 item 的尺寸为准
                View view = recycler.getViewForPosition(0);

                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    int width = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    int height = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    itemSize[0] = width;
                    itemSize[1] = height;
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                // Failures are logged and swallowed, so onMeasure goes on with the last stored
                // item size, which is zeros on a first failure.
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YMTGridLayoutManager");
                e.printStackTrace();
            }
        }
    }
}
