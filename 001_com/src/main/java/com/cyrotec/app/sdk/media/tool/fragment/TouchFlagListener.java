/*
 * Sets the fragment's isTouch flag on every touch event, so the scroll listener can tell a user
 * drag from a programmatic scroll when the list goes idle.
 */
package com.cyrotec.app.sdk.media.tool.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

//改变模板列表的滚动方式，可以定位到特定item
public class TouchFlagListener implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShootVideoFragment shootFragment;

    TouchFlagListener(ShootVideoFragment shootVideoFragment) {
        this.shootFragment = shootVideoFragment;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 25880, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        // A Robust patch supplies its own consumed-or-not answer here.
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        this.shootFragment.isTouch = true;
        // Returning false leaves the event unconsumed, so the list still scrolls normally under
        // the finger.
        return false;
    }
}
