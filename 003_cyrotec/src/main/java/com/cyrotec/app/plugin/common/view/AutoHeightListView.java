package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * While expanded, this list measures every row and fixes its own layout height to that total, so
 * it never scrolls within itself.
 */
public class AutoHeightListView extends ListView {
	boolean expanded = true;

	public AutoHeightListView(Context context) {
		this(context, null);
	}

	public AutoHeightListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoHeightListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isExpanded() {
		return expanded;
	}

	 

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (isExpanded()) {
			// Instead of passing the original height spec, allow the largest
			// possible height so every item gets measured
			final int heightForcedSize = MeasureSpec.makeMeasureSpec((1<<24) -1,
					MeasureSpec.AT_MOST);
			// 16777215 is the largest size that fits View's 24-bit measured-size field, so AT_MOST
			// with it is effectively unbounded.
			super.onMeasure(widthMeasureSpec, heightForcedSize);
			// Set our size to be the new, measured size with Max Height
			getLayoutParams().height = getMeasuredHeight();
		}
		else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Takes effect on the next measure pass; nothing here requests a new layout.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
