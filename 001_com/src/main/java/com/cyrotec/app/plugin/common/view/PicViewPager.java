/*
 * ViewPager whose touch interception catches IllegalArgumentException, logs it and returns false,
 * so the event goes on to the children instead of crashing.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PicViewPager extends ViewPager {

	public PicViewPager(Context context) {
		super(context);
	}

	public PicViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			LocalLog.log(e, "com/ymt360/app/plugin/common/view/PicViewPager");
			e.printStackTrace();
			// False means the pager does not take over this gesture.
			return false;
		}

	}

}
