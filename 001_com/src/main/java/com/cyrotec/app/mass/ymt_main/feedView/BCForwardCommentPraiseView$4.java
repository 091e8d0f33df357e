/*
 * Reacts to a comment being added to the owner's current circleEntity by incrementing comment_num.
 * When the comment was also a forward, it increments forward_count and sends a local
 * PUBLISH_FORWARD_SUCCESS broadcast carrying the dynamic_id. It then refreshes the comment and
 * forward labels from the updated counts.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.listener.onAddCommenSuccessWithForwardLinstener;
import com.cyrotec.app.router.YMTIntent;

public class BCForwardCommentPraiseView$4 implements onAddCommenSuccessWithForwardLinstener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BCForwardCommentPraiseView owner;

    BCForwardCommentPraiseView$4(BCForwardCommentPraiseView owner) {
        this.owner = owner;
    }

    @Override
    public void onAddCommenSuccess(String pic_uri, long targetId, boolean isForward) {
        if (PatchProxy.proxy(new Object[]{pic_uri, new Long(targetId), new Byte(isForward ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13734, new Class[]{String.class, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With no entity there is nothing to count, so neither the counters nor the labels change.
        if (this.owner.circleEntity == null) {
            return;
        }
        this.owner.circleEntity.comment_num++;
        if (isForward) {
            this.owner.circleEntity.forward_count++;
            Intent intent = new YMTIntent(BCForwardCommentPraiseView.PUBLISH_FORWARD_SUCCESS
            );
            intent.putExtra("dynamic_id", this.owner.circleEntity.dynamic_id);
            // LocalBroadcastManager delivers only inside this app's process, to receivers
            // registered for that action.
            LocalBroadcastManager.getInstance(BaseYMTApp.getContext().getApplicationContext()).sendBroadcast(intent);
        }
        // A count of zero shows the placeholder word instead of "0". For example, a comment_num of
        // 3 shows "3".
        this.owner.commentText.setText(this.owner.circleEntity.comment_num == 0 ? "评论" : String.valueOf(this.owner.circleEntity.comment_num));
        this.owner.forwardText.setText(this.owner.circleEntity.forward_count == 0 ? "转发" : String.valueOf(this.owner.circleEntity.forward_count));
    }
}
