/*
 * Touch listener that, on finger-down, makes the activity's content editor focusable, focuses it
 * and asks for the soft keyboard, then lets the touch carry on.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PublishMomentsActivityV2$2 implements
        View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    PublishMomentsActivityV2$2(PublishMomentsActivityV2 publishMomentsActivityV2) {
        this.activity = publishMomentsActivityV2;
    }

    final PublishMomentsActivityV2 activity;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 13022, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only ACTION_DOWN triggers this; moves and lifts in the same gesture pass through
        // untouched.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Focusability must be switched on before requestFocus, which does nothing for a view
            // that cannot take focus.
            this.activity.contentEdit.setFocusable(true);
            this.activity.contentEdit.setFocusableInTouchMode(true);
            this.activity.contentEdit.requestFocus();
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.activity.contentEdit, InputMethodManager.SHOW_IMPLICIT);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
