/*
 * Callback for the comment input view's comment and cancel actions. A comment click hides the
 * keyboard and scrolls the list to its second position when the adapter holds more than one item.
 * Cancel does nothing.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.linstener.onCommentOnClickLinstener;

public class UserArticleDetailActivity$7$3 implements onCommentOnClickLinstener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity$7 outer;

    @Override // com.cyrotec.app.mass.user_auth.linstener.onCommentOnClickLinstener
    public void onCancel() {
    }

    UserArticleDetailActivity$7$3(UserArticleDetailActivity$7 userArticleDetailActivity$7) {
        this.outer = userArticleDetailActivity$7;
    }

    @Override // com.cyrotec.app.mass.user_auth.linstener.onCommentOnClickLinstener
    public void onCommentClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8987, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.outer.activity.hideImm();
        // The scroll is skipped if the list or adapter is missing, or if the adapter has one item
        // or none, so position 1 is always in range.
        if (this.outer.activity.listView == null || this.outer.activity.commentAdapter == null || this.outer.activity.commentAdapter.getCount() <= 1) {
            return;
        }
        // Position 1 puts that row at the top of the list.
        this.outer.activity.listView.setSelection(1);
    }
}
