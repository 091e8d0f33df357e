/*
 * Popup dismiss listener that hides headerView each time the popup closes.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserArticleDetailActivity$18 implements PopupWindow.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity this$0;

    UserArticleDetailActivity$18(UserArticleDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onDismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8970, new Class[0], Void.TYPE).isSupported) {
            // 8 is View.GONE, so the header stays hidden until other code shows it again.
            this.this$0.headerView.setVisibility(8);
        }
    }
}
