/*
 * Broadcast receiver that lowers the shown comment count by one when an intent on the activity's
 * deleteCommentAction arrives.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserArticleDetailActivity$21 extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity this$0;

    UserArticleDetailActivity$21(UserArticleDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // It acts only for that action and only when the count TextView and its Integer tag exist;
        // any other intent is ignored.
        if (!PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 8976, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported && this.this$0.deleteCommentAction.equals(intent.getAction()) && this.this$0.commentCountText != null && this.this$0.commentCountText.getTag() != null) {
            int commentcount = ((Integer) this.this$0.commentCountText.getTag()).intValue();
            // The count never goes below zero, because a tag of 0 is left alone. Example: tag 3
            // becomes 2 and the text reads "共2条评论" (2 comments in total).
            if (commentcount > 0) {
                int commentcount2 = commentcount - 1;
                this.this$0.commentCountText.setText("共" + commentcount2 + "条评论");
                this.this$0.commentCountText.setTag(Integer.valueOf(commentcount2));
            }
        }
    }
}
