/*
 * Gesture listener that handles double taps for SellerMainActivity by reading its currentTab and
 * messageDialogsFragment fields. Every other gesture keeps SimpleOnGestureListener's default
 * behaviour.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SellerMainActivity$3 extends GestureDetector.SimpleOnGestureListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SellerMainActivity this$0;

    SellerMainActivity$3(SellerMainActivity this$0) {
        this.this$0 = this$0;
    }

    /**
     * The double tap reaches messageDialogsFragment only when currentTab is 20 and the fragment exists.
     */
    public boolean onDoubleTap(MotionEvent e) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 13155, new Class[]{MotionEvent.class}, Boolean.TYPE);
        // A Robust patch that handles the call supplies the boolean answer directly, boxed in
        // proxyResult.result.
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (this.this$0.currentTab == 20 && this.this$0.messageDialogsFragment != null) {
            this.this$0.messageDialogsFragment.onTabDoubleTap();
        }
        // The superclass result, false in SimpleOnGestureListener, is returned even after the
        // fragment is notified, so the tap is not reported as consumed.
        return super.onDoubleTap(e);
    }
}
