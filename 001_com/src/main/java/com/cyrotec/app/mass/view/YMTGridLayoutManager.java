/*
 * Measures a grid RecyclerView so that it can take the size of its content, which suits a grid
 * placed inside another scrolling parent. onMeasure asks measureScrapChild for a size once per
 * item, adds one size for each row (vertical) or column (horizontal), and multiplies a single
 * item's size by the span count for the other axis. Only an EXACTLY measure spec replaces a
 * computed size.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class YMTGridLayoutManager extends GridLayoutManager {

	/**
	 * Scratch output reused on each loop pass: [0] is width plus left and right margins, [1] is
	 * height plus top and bottom margins.
	 */
	private int[] mMeasuredDimension = new int[2];

	public YMTGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	public YMTGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

		final int widthMode = View.MeasureSpec.getMode(widthSpec);
		final int heightMode = View.MeasureSpec.getMode(heightSpec);
		final int widthSize = View.MeasureSpec.getSize(widthSpec);
		final int heightSize = View.MeasureSpec.getSize(heightSpec);

		int width = 0;
		int height = 0;
		int count = getItemCount();
		int spanCount = getSpanCount();

		// Example, vertical with spanCount 3, seven items of 100x50: rows start at i = 0, 3 and 6,
		// so height is 150 and width is 300.
		for (int i = 0; i < count; i++) {
			measureScrapChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), mMeasuredDimension);

			if (getOrientation() == HORIZONTAL) {
				if (i % spanCount == 0) {
					width = width + mMeasuredDimension[0];
				}
				if (i == 0) {
					height = mMeasuredDimension[1] * spanCount;
				}
			} else {
				if (i % spanCount == 0) {
					height = height + mMeasuredDimension[1];
				}
				if (i == 0) {
					width = mMeasuredDimension[0] * spanCount;
				}
			}
		}

		// AT_MOST and UNSPECIFIED fall through with no change, so the summed size is used as is.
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

	private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
								   int heightSpec, int[] measuredDimension) {

		// Positions past the item count leave the array untouched.
		if(position < getItemCount()){

			try {
				// the first item is measured as a stand-in for every position
				View view = recycler.getViewForPosition(0);
				if (view != null) {
					RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
					int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
							getPaddingLeft() + getPaddingRight(), p.width);
					int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
							getPaddingTop() + getPaddingBottom(), p.height);
					view.measure(childWidthSpec, childHeightSpec);
					measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
					measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
					// Returns the measured view to the recycler so that layout can reuse it.
					recycler.recycleView(view);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
