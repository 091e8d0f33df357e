/*
 * Listener for a change in praise state that updates the supporter count text and switches the
 * icons on the praise and chat texts.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.linstener.onAddPraiseSuccessLinstener;

public class UserArticleDetailActivity$15 implements onAddPraiseSuccessLinstener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity this$0;

    UserArticleDetailActivity$15(UserArticleDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onPraiseChanged(boolean isPraise) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(isPraise ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 8967, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // The text shows supportCount + 1 without changing supportCount, so repeated calls
            // show the same number. Example: supportCount 7 shows "8人认为有用".
            if (this.this$0.supportCountText != null && isPraise) {
                this.this$0.supportCountText.setText((this.this$0.supportCount + 1) + "人认为有用");
            }
            // The icon swap and setPraiseStatus(true) depend only on callText being non-null, not
            // on isPraise.
            if (this.this$0.callText != null) {
                this.this$0.callText.setCompoundDrawablesWithIntrinsicBounds(2131232234, 0, 0, 0);
                this.this$0.commentInputView.setPraiseStatus(true);
                this.this$0.chatText.setCompoundDrawablesWithIntrinsicBounds(2131232507, 0, 0, 0);
            }
        }
    }
}
