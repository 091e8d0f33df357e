/*
 * Item-click listener for the comment list. The clicked list position is mapped to a comment
 * index, and out-of-range taps are ignored. For a comment written by someone other than the
 * logged-in user, the comment input view opens in reply mode. It receives three nested callbacks,
 * for a submitted reply, an added praise and a comment click.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.stat.StatServiceUtil;

public class UserArticleDetailActivity$7 implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity activity;

    UserArticleDetailActivity$7(UserArticleDetailActivity userArticleDetailActivity) {
        this.activity = userArticleDetailActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // List clicks are tracked before the patch check, so they are recorded even when a patch
        // takes over.
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
        if (PatchProxy.proxy(new Object[]{adapterView, view, Integer.valueOf(i), new Long(j)}, this, changeQuickRedirect, false, 8984, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onItemClickEnter(view, i, this);
        // The list position is one ahead of the comment index: position 3 maps to comment 2, and
        // position 0 gives -1 and is rejected.
        int i2 = i - 1;
        // Each return path calls onItemClickExit so it pairs with the enter call above.
        if (i2 < 0 || i2 >= activity.commentAdapter.getCount()) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        StatServiceUtil.trackEventWithValidation("comment_click", "function", "click");
        if (activity.commentInputView != null) {
            BusinessCircleCommentEntity businessCircleCommentEntity = activity.commentList.get(i2);
            // Tapping one's own comment opens nothing, so a user cannot reply to themselves.
            if (UserInfoManager.getInstance().getCustomerId() == businessCircleCommentEntity.from_customer_id) {
                NBSActionInstrumentation.onItemClickExit();
                return;
            }
            // The tapped comment supplies the reply target name, customer id and comment id. The
            // nested callbacks keep this listener to reach the activity and the tapped comment.
            activity.commentInputView.showWithInfo(businessCircleCommentEntity.from_customer_name, activity.dynamicId, businessCircleCommentEntity.from_customer_id, activity.replyUserId, businessCircleCommentEntity.id, true, 0, 0, new UserArticleDetailActivity$7$1(this, businessCircleCommentEntity), new UserArticleDetailActivity$7$2(this), new UserArticleDetailActivity$7$3(this));
        }
        NBSActionInstrumentation.onItemClickExit();
    }
}
