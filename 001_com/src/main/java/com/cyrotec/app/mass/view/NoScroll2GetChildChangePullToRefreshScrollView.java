/*
 * Wraps a pull-to-refresh scroll view so that content shorter than the visible area is stretched
 * to fill it, and so that the inner scroll view never jumps to a focused child. The base class
 * builds the inner ScrollView through createRefreshableView. On API 9 and above that view is an
 * inner subclass that passes each overscroll to OverscrollHelper, which lets pulling past an edge
 * drive the refresh behaviour. onMeasure runs the default measure pass first and then may
 * re-measure the first child.
 */
package com.cyrotec.app.mass.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.cyrotec.app.mass.R;

public class NoScroll2GetChildChangePullToRefreshScrollView extends
					PullToRefreshScrollView {
	
	
	public NoScroll2GetChildChangePullToRefreshScrollView(Context context,
							AttributeSet attrs) {
		super(context, attrs);
	}
	
	public NoScroll2GetChildChangePullToRefreshScrollView(Context context,
							PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
	}
	
	public NoScroll2GetChildChangePullToRefreshScrollView(Context context,
							PullToRefreshBase.Mode mode) {
		super(context, mode);
	}
	
	public NoScroll2GetChildChangePullToRefreshScrollView(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,
					int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 子View比自身矮时，将其高度拉伸到填满可见区域
		
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				int height = getMeasuredHeight();
				// Only a shorter child is re-measured. For example, a measured height of 800 with
				// 10 top and 10 bottom padding and a 500 tall child re-measures the child at
				// exactly 780.
				if (child.getMeasuredHeight() < height) {
					final ViewGroup.LayoutParams childParams = child
									.getLayoutParams();
					// The width spec is derived from the parent spec minus horizontal padding and
					// the child's own layout width, so only the height changes in the second
					// measure.
					int childWidthSpec = getChildMeasureSpec(
									widthMeasureSpec, getPaddingLeft()
													+ getPaddingRight(),
									childParams.width);
					height -= getPaddingTop();
					height -= getPaddingBottom();
					int childHeightSpec = MeasureSpec.makeMeasureSpec(
									height, MeasureSpec.EXACTLY);
					child.measure(childWidthSpec, childHeightSpec);
				}
			}
		}
	}
	
	@Override
	protected ScrollView createRefreshableView(Context context,
					AttributeSet attrs) {
		ScrollView scrollView;
		// overScrollBy only exists from API 9, so older devices get the plain
		// non-scrolling-to-focus view without overscroll forwarding.
		if (Build.VERSION.SDK_INT >= 9) {
			scrollView = new InternalScrollViewSDK9(context, attrs);
		} else {
			scrollView = new NoScroll2GetChildChangeScrollView(context, attrs);
		}
		
		// A fixed id lets the framework find this view and save and restore its state.
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}
	
	@TargetApi(9)
	final class InternalScrollViewSDK9 extends NoScroll2GetChildChangeScrollView {
		
		public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
						int scrollY, int scrollRangeX, int scrollRangeY,
						int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			
			// The normal scroll is applied first, and its result is returned unchanged. The helper
			// call only adds pull-to-refresh handling on top.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY,
							scrollX, scrollY, scrollRangeX, scrollRangeY,
							maxOverScrollX, maxOverScrollY, isTouchEvent);
			
			// 将overScroll事件传递给OverscrollHelper进行处理
			OverscrollHelper.overScrollBy(
							NoScroll2GetChildChangePullToRefreshScrollView.this,
							deltaX, scrollX, deltaY, scrollY,
							getScrollRange(), isTouchEvent);
			
			return returnValue;
		}
		
		/**
		 * Derives the maximum scroll offset as the child height minus the inner visible height,
		 * clamped at zero. For example, a 1200 child in an 800 view with 20 top and 20 bottom
		 * padding gives 1200 - 760 = 440, and a child shorter than the view gives 0.
		 */
		private int getScrollRange() {
			int scrollRange = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				scrollRange = Math
								.max(0,
												child.getHeight()
																- (getHeight()
																				- getPaddingBottom() - getPaddingTop()));
			}
			return scrollRange;
		}
	}
}
