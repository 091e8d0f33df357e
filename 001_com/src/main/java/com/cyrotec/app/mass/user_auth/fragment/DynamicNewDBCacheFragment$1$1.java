/*
 * Fakes a pull-down gesture on the fragment's refresh layout. It feeds one down event, three move
 * events and one up event straight into onTouchEvent. The events start at the screen centre and
 * move further down each time. The scroll listener in DynamicNewDBCacheFragment$1 posts this
 * runnable when the list reaches the top and a refresh is pending.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.util.DisplayUtil;

public class DynamicNewDBCacheFragment$1$1 implements Runnable {

	public static ChangeQuickRedirect changeQuickRedirect;

    final DynamicNewDBCacheFragment$1 outer$1;

    DynamicNewDBCacheFragment$1$1(DynamicNewDBCacheFragment$1 outer$1) {
        this.outer$1 = outer$1;
    }

    @Override
    public void run() {
        // When PatchProxy reports the call as supported, no events are sent.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9971, new Class[0], Void.TYPE).isSupported) {
            return;
       			}
        // Does nothing when the refresh layout is null, so a torn-down view gets no events.
        if(outer$1.fragment.refreshLayout!=null) {
            int screenWidth = DisplayUtil.getScreenWidth();
            int screenHeight = DisplayUtil.getScreenHeight();
            // The start point is the screen centre; on a 1080x1920 screen it is (540, 960).
            int left = screenWidth / 2;

            int top = screenHeight * 1 / 2;
            // Each event takes its down time and event time from the same uptimeMillis call. The
            // moves go 450, 600 and then 1000 pixels below the start, so the drag grows at every
            // step. The up event at the last point ends the gesture; whether a refresh starts
            // depends on the layout's own threshold.
            outer$1.fragment.refreshLayout.onTouchEvent(MotionEvent.obtain(android.os.SystemClock.uptimeMillis(), android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, left, top, 0));
            outer$1.fragment.refreshLayout.onTouchEvent(MotionEvent.obtain(android.os.SystemClock.uptimeMillis(), android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, left, top + 450, 0));
            outer$1.fragment.refreshLayout.onTouchEvent(MotionEvent.obtain(android.os.SystemClock.uptimeMillis(), android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, left, top  + 600, 0));
            outer$1.fragment.refreshLayout.onTouchEvent(MotionEvent.obtain(android.os.SystemClock.uptimeMillis(), android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, left, top + 1000, 0));
            outer$1.fragment.refreshLayout.onTouchEvent(MotionEvent.obtain(android.os.SystemClock.uptimeMillis(), android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, left, top + 1000, 0));
        }
    }
}
