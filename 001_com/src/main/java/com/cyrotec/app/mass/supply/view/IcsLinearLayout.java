/*
 * Draws dividers between the children of a LinearLayout using its own divider drawable,
 * showDividers flags and dividerPadding, all read from XML in the constructor. Before each
 * measure, setDividerMargins gives every child that needs a divider a top margin (vertical) or
 * left margin (horizontal) the size of the drawable, so the base layout leaves a gap. onDraw then
 * paints the drawable into that gap. hasDividerBeforeChildAt decides which children get one, and
 * only the middle flag is honoured.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class IcsLinearLayout extends LinearLayout {
	@Nullable
	private Drawable divider;
	private int dividerWidth;
	private int dividerHeight;
	private int showDividers;
	private int dividerPadding;

	/**
	 * Attribute ids passed to obtainStyledAttributes; the three index constants below must match
	 * their order here.
	 */
	private static final int[] dividerAttrs = {android.R.attr.divider, android.R.attr.showDividers, android.R.attr.dividerPadding};
	private static final int DIVIDER_ATTR_INDEX = 0;
	private static final int SHOW_DIVIDERS_ATTR_INDEX = 1;
	private static final int DIVIDER_PADDING_ATTR_INDEX = 2;

	public IcsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, dividerAttrs);
		setDividerDrawable(array.getDrawable(DIVIDER_ATTR_INDEX));
		dividerPadding = array.getDimensionPixelSize(DIVIDER_PADDING_ATTR_INDEX, 0);
		showDividers = array.getInteger(SHOW_DIVIDERS_ATTR_INDEX, 0);
		array.recycle();
	}

	private void drawVerticalDividers(Canvas canvas) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child != null
					&& child.getVisibility() != GONE
					&& hasDividerBeforeChildAt(i)) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				// The gap sits in the child's left margin, so the divider starts at the margin's
				// outer edge rather than at the child itself.
				final int left = child.getLeft() - lp.leftMargin;
				drawVerticalDivider(canvas, left);
			}
		}
	}

	private void drawHorizontalDividers(Canvas canvas) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child != null
					&& child.getVisibility() != GONE
					&& hasDividerBeforeChildAt(i)) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				final int top = child.getTop() - lp.topMargin;
				drawHorizontalDivider(canvas, top);
			}
		}
	}

	/**
	 * Stretches the drawable across the content width, inset by dividerPadding on both sides: a
	 * width of 400, side padding of 10 and dividerPadding of 20 give x from 30 to 370, with height
	 * dividerHeight from top.
	 */
	private void drawHorizontalDivider(Canvas canvas, int top) {
		divider.setBounds(getPaddingLeft() + dividerPadding, top,
				getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
		divider.draw(canvas);
	}

	protected void setDividerMargins() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View child = getChildAt(i);
			final int index = indexOfChild(child);
			final int orientation = getOrientation();
			final LayoutParams params = (LayoutParams) child.getLayoutParams();

			// This replaces the child's top or left margin rather than adding to it, and only for
			// children that get a divider.
			if (hasDividerBeforeChildAt(index)) {
				if (orientation == VERTICAL) {
					params.topMargin = dividerHeight;
				} else {
					params.leftMargin = dividerWidth;
				}
			}
		}
	}

	public void drawVerticalDivider(Canvas canvas, int left) {
		divider.setBounds(left, getPaddingTop() + dividerPadding, left + dividerWidth,
				getHeight() - getPaddingBottom() - dividerPadding);
		divider.draw(canvas);
	}

	@Override
	public boolean hasDividerBeforeChildAt(final int childIndex) {
		// No divider goes before the first child, and childCount is a position past the last
		// child.
		if (childIndex == 0 || childIndex == getChildCount()) {
			return false;
		}

		if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
			boolean hasVisibleViewBefore = false;
			// Looks back for any earlier child that is not GONE, so no divider appears before the
			// first visible child: with children A (GONE) and B, index 1 returns false.
			for (int i = childIndex - 1; i >= 0; i--) {
				if (getChildAt(i).getVisibility() != GONE) {
					hasVisibleViewBefore = true;
					break;
				}
			}
			return hasVisibleViewBefore;
		}
		return false;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (divider != null) {
			if (getOrientation() == VERTICAL) {
				drawHorizontalDividers(canvas);
			} else {
				drawVerticalDividers(canvas);
			}
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setDividerMargins();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setDividerDrawable(Drawable divider) {
		if (divider == this.divider) {
			return;
		}
		this.divider = divider;
		if (divider != null) {
			dividerWidth = divider.getIntrinsicWidth();
			dividerHeight = divider.getIntrinsicHeight();
		} else {
			dividerWidth = 0;
			dividerHeight = 0;
		}
		setWillNotDraw(divider == null);
		// requestLayout makes onMeasure rerun setDividerMargins with the new drawable size.
		requestLayout();
	}

	@Override
	public void setShowDividers(int showDividers) {
		// The new flags are used at the next measure and draw; this method requests neither.
		this.showDividers = showDividers;
	}
}
