/*
 * A ViewPager whose touch handling ignores events while it has no pages, and otherwise swallows
 * any IllegalArgumentException thrown by the parent's handling, logging it and reporting the event
 * as unhandled.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 捕获触摸事件中抛出的IllegalArgumentException，避免崩溃
 */
public class FixAutoDragViewPager extends ViewPager {

    public FixAutoDragViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixAutoDragViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no pages, the parent is never consulted and the event passes on to other views.
        if (getChildCount() == 0) {//不处理
            return false;
        }

        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/FixAutoDragViewPager");
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {//不处理
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/FixAutoDragViewPager");
            e.printStackTrace();
        }
        return false;
    }
}
