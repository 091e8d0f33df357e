package com.cyrotec.app.mass.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ExpandableHeightViewPager extends ViewPager {

	boolean expanded = true;

	public ExpandableHeightViewPager(Context context) {
		super(context);
	}

	public ExpandableHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/**
	 * While expanded, measures each child with unbounded height and fixes the pager at exactly the
	 * tallest child's height, so it wraps its pages. With no children the height is 0.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			if (!expanded) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			}
			int maxHeight = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int height = child.getMeasuredHeight();
				if (height > maxHeight)
					maxHeight = height;
			}
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
	}

}
