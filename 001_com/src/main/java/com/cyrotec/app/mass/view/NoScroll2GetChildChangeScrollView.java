/*
 * A ScrollView that reports every scroll-position change to one optional listener. It also never
 * scrolls on its own to bring a child rectangle on screen, such as when a child gains focus.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NoScroll2GetChildChangeScrollView  extends ScrollView {
	
	
	public interface OnScrollChanged{
		void onScrollChanged(int xDistance, int yDistance, int oldXDistance, int oldYDistance);
	}
	

	/**
	 * Null until setOnScrollChanged is called. While it is null, scroll changes notify no one.
	 */
	OnScrollChanged onScrollChanged;

	public NoScroll2GetChildChangeScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoScroll2GetChildChangeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScroll2GetChildChangeScrollView(Context context) {
		super(context);
	}
	
	public void setOnScrollChanged(OnScrollChanged onScrollChanged){
		this.onScrollChanged = onScrollChanged;
	}

	@Override
	protected void onScrollChanged(int xDistance, int yDistance, int oldXDistance, int oldYDistance) {
		super.onScrollChanged(xDistance, yDistance, oldXDistance, oldYDistance);
		// Called after super, so the view already holds the new scroll position when the listener
		// runs.
		if(onScrollChanged != null){
			onScrollChanged.onScrollChanged(xDistance, yDistance, oldXDistance, oldYDistance);
		}
	}
	
	/**
	 * A delta of zero means requests to show a child rectangle, such as focus changes, leave the
	 * scroll position where it is.
	 */
	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		// 子View获得焦点时不自动滚动
		return 0;
	}
}
