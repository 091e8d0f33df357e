/*
 * Touch listener that hides the soft keyboard whenever the attached view is touched. It then lets
 * the view go on handling the touch.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserArticleDetailActivity$6 implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity activity;

    UserArticleDetailActivity$6(UserArticleDetailActivity userArticleDetailActivity) {
        this.activity = userArticleDetailActivity;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A patched implementation returns its own boolean, which is passed back unchanged.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 8983, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        activity.hideImm();
        // Returning false leaves the event unconsumed, so scrolling and clicks on the view still
        // work after the keyboard is hidden.
        return false;
    }
}
