/*
 * A ViewPager whose intercept step catches IllegalArgumentException from the base class, prints
 * the stack trace and reports the event as not intercepted, so touch handling carries on instead
 * of crashing.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PicViewPager extends ViewPager {

	public PicViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PicViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		boolean handle = false;
		try {
			handle = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			handle = false;
		}
		return handle;
	}

}
