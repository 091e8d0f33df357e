/*
 * Handles comment clicks by calling hideImm and moving the list to position 1 when it has
 * comments. Dismissal does nothing.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.linstener.onCommentOnClickLinstener;

public class UserArticleDetailActivity$16 implements onCommentOnClickLinstener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity this$0;

    UserArticleDetailActivity$16(UserArticleDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onCommentClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8968, new Class[0], Void.TYPE).isSupported) {
            this.this$0.hideImm();
            // setSelection(1) runs only when the adapter holds at least one item, so an empty or
            // missing list is not moved.
            if (this.this$0.listView != null && this.this$0.commentAdapter != null && this.this$0.commentAdapter.getCount() > 0) {
                this.this$0.listView.setSelection(1);
            }
        }
    }

    @Override
    public void onCommentDismiss() {
    }
}
