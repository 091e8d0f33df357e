/*
 * Turns a double tap on the player into a praise, throttled by the activity's isLoaded flag. The
 * first tap sets the flag, checks phone binding, calls onPraiseClick and schedules a one-second
 * reset. A tap while the flag is set only schedules another reset. A tap while the watch-end
 * dialog is visible is consumed without touching the flag. Flings are consumed with no action.
 */
package com.cyrotec.app.mass.live.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.manager.PhoneNumberManager;

public class LivePlayerActivity$2 extends GestureDetector.SimpleOnGestureListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    LivePlayerActivity$2(LivePlayerActivity livePlayerActivity) {
        this.activity = livePlayerActivity;
    }

    final LivePlayerActivity activity;

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // A patch may supply the boolean result in place of the code below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 1737, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The dialog check comes before the flag check, so taps on the visible end dialog never
        // start or extend a throttle window.
        if (activity.watchEndDialog != null && activity.watchEndDialog.getVisibility() == View.VISIBLE) {
            return true;
        }
        // ignore further double taps until the flag is cleared a second later
        if (activity.isLoaded) {
            // backIcon is used here only as a View to post the reset onto the UI thread after 1000
            // ms.
            activity.backIcon.postDelayed(new LivePlayerActivity$2$1(this), 1000);
            return true;
        }

        // The flag is set before the phone check. If binding is needed, the method returns with
        // the flag still set and no reset posted. The next double tap then takes the branch above,
        // which posts one.
        activity.isLoaded = true;

        if (PhoneNumberManager.getInstance().needBindPhone("", activity)) {
            return true;
        }

        activity.onPraiseClick();

        activity.backIcon.postDelayed(new LivePlayerActivity$2$2(this), 1000);

        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returning true marks the fling as consumed.
        return true;
    }

}
