/*
 * Touch listener that, on a finger press, makes the content editor focusable, gives it focus and
 * opens the soft keyboard for it.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PublishMomentsActivity$2 implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PublishMomentsActivity activity;

    PublishMomentsActivity$2(PublishMomentsActivity publishMomentsActivity) {
        this.activity = publishMomentsActivity;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        // Because onTouch returns a boolean, the patch result is read from proxyResult and
        // returned directly when a patch supports this call.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 12976, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Action 0 is MotionEvent.ACTION_DOWN; moves and releases fall through untouched.
        if (event.getAction() == 0) {
            this.activity.contentEdit.setFocusable(true);
            this.activity.contentEdit.setFocusableInTouchMode(true);
            this.activity.contentEdit.requestFocus();
            ((InputMethodManager) this.activity.getSystemService("input_method")).showSoftInput(this.activity.contentEdit, 1);
            // Returning false leaves the event unconsumed, so the view still gets its normal touch
            // handling.
            return false;
        }
        return false;
    }
}
