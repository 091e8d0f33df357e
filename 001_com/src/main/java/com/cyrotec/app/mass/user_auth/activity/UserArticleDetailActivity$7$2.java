/*
 * Callback run when a praise is added from the comment input view. It raises the shown count only
 * when the flag is true. Whenever the praise icon view exists, it shows the praise icon as
 * selected, marks the input view as praised and swaps the chat icon.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.cyrotec.app.mass.user_auth.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.linstener.onAddPraiseSuccessLinstener;

public class UserArticleDetailActivity$7$2 implements onAddPraiseSuccessLinstener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity$7 outer;

    UserArticleDetailActivity$7$2(UserArticleDetailActivity$7 userArticleDetailActivity$7) {
        this.outer = userArticleDetailActivity$7;
    }

    @Override // com.cyrotec.app.mass.user_auth.linstener.onAddPraiseSuccessLinstener
    public void onPraiseAdded(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8986, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.outer.activity.supportCountText != null && z) {
            // The label shows supportCount plus one without storing it: with 7 it reads 8 followed
            // by the usefulness text.
            this.outer.activity.supportCountText.setText((this.outer.activity.supportCount + 1) + "人认为有用");
        }
        // The icon update depends only on callText existing, not on the flag z.
        if (this.outer.activity.callText != null) {
            this.outer.activity.callText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_support_selected, 0, 0, 0);
            this.outer.activity.commentInputView.setPraiseStatus(true);
            this.outer.activity.chatText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chat_home_page, 0, 0, 0);
        }
    }
}
