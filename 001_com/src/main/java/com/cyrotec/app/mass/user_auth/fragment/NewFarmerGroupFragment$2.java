/*
 * Item click handler for the comment list that chooses the comment to reply to. It drops quick
 * repeat clicks and maps the clicked row to a comment. It refuses the user's own comments and
 * entries with id 0. Otherwise it stores the comment as the fragment's replyTarget and puts its
 * author's name in the hint of both the inline input and the comment dialog.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class NewFarmerGroupFragment$2 implements AdapterView.OnItemClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final NewFarmerGroupFragment fragment;

    NewFarmerGroupFragment$2(NewFarmerGroupFragment newFarmerGroupFragment) {
        this.fragment = newFarmerGroupFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Analytics tracking runs before the patch check, so it still happens when a patch
        // replaces the body.
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
        if (PatchProxy.proxy(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, changeQuickRedirect, false, 10289, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Every path after this enter call makes the matching onItemClickExit call. Keep them
        // paired when adding branches.
        NBSActionInstrumentation.onItemClickEnter(view, i, this);
        // A click that isQuickDoubleClick(500) reports as a quick repeat is dropped.
        if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        // List position 1 maps to comments index 0. Position 0 and positions past the last comment
        // fall outside the range and are ignored.
        int i2 = i - 1;
        if (i2 > this.fragment.comments.size() - 1 || i2 < 0) {
            NBSActionInstrumentation.onItemClickExit();
        } else if (this.fragment.comments.get(i2).from_customer_id == UserInfoManager.getInstance().getCustomerId() || this.fragment.comments.get(i2).id == 0) {
            ToastUtil.showInCenter("不能给自己评论哦");
            NBSActionInstrumentation.onItemClickExit();
        } else {
            NewFarmerGroupFragment newFarmerGroupFragment = this.fragment;
            // The add-comment callback reads replyTarget to fill the new comment's to_customer
            // fields and clears it after a successful post.
            newFarmerGroupFragment.replyTarget = this.fragment.comments.get(i2);
            this.fragment.commentInput.setHint("回复@" + this.fragment.replyTarget.from_customer_name);
            if (this.fragment.commentDialog != null) {
                this.fragment.commentDialog.setHint("回复@" + this.fragment.replyTarget.from_customer_name);
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    }
}
