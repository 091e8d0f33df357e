/*
 * Fakes a pull-down gesture on swipeRefreshLayout by feeding it MotionEvents directly through
 * onTouchEvent: a DOWN at the screen centre, three MOVE events further down, then an UP. Nothing
 * happens if the layout is null.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.util.DisplayUtil;

public class DynamicDBCacheFragment$12 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDBCacheFragment fragment;

    DynamicDBCacheFragment$12(DynamicDBCacheFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void run() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9798, new Class[0], void.class).isSupported) {
          return;
      }
      if (fragment.swipeRefreshLayout != null) {
        int width = DisplayUtil.getScreenWidth();
        int height = DisplayUtil.getScreenHeight();

        //模拟下拉
        fragment.swipeRefreshLayout.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, width / 2, height / 2, 0));
        // All events share the current uptime and x = width / 2. On a 1080x1920 screen, DOWN is at
        // (540, 960), the moves reach y 1410, 1560 and 1960, and UP is at (540, 1960): one
        // 1000-pixel drag downward.
        fragment.swipeRefreshLayout.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, width / 2, height / 2 + 450, 0));
        fragment.swipeRefreshLayout.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, width / 2, height / 2 + 600, 0));
        fragment.swipeRefreshLayout.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, width / 2, height / 2 + 1000, 0));
        //模拟放开
        fragment.swipeRefreshLayout.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, width / 2, height / 2 + 1000, 0));
      }

    }
}
