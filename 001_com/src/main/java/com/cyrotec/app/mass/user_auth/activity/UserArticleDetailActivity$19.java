/*
 * Touch listener that closes the activity's popup window on any touch while the popup is showing.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserArticleDetailActivity$19 implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity this$0;

    UserArticleDetailActivity$19(UserArticleDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // This hook returns a value, so when a patch handles the touch its Boolean result is
        // unboxed and returned in place of the body.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, event}, this, changeQuickRedirect, false, 8971, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (this.this$0.popupWindow != null && this.this$0.popupWindow.isShowing()) {
            this.this$0.popupWindow.dismiss();
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }
}
