/*
 * Gesture listener that, on a double tap while currentTab is 2, hands the tap to
 * messageFragment.handleDoubleTap.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MainActivity$5 extends GestureDetector.SimpleOnGestureListener {

    final MainActivity activity;

    MainActivity$5(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 12812, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            // A patched result supplies the return value directly, and the fragment is not called.
            return (Boolean) result.result;
        }
        // Both the tab index and a non-null fragment are required; on any other tab the tap is
        // ignored.
        if (activity.currentTab == 2 && activity.messageFragment != null) {
            activity.messageFragment.handleDoubleTap();
        }
        // The return value comes from the base listener whether or not the fragment handled the
        // tap.
        return super.onDoubleTap(e);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
