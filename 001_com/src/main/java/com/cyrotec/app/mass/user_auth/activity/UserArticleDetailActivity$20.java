/*
 * Click listener for the delete action. It closes any open popup, then shows a confirmation dialog
 * whose two buttons are wired to nested handlers: one dismisses and calls updateDynamic, and the
 * other only dismisses.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserArticleDetailActivity$20 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity this$0;

    UserArticleDetailActivity$20(UserArticleDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8973, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserArticleDetailActivity$20");
        // The popup is closed first, so it is gone before the dialog opens.
        if (this.this$0.popupWindow != null && this.this$0.popupWindow.isShowing()) {
            this.this$0.popupWindow.dismiss();
        }
        // The title "确定删除吗？" asks to confirm the delete, and the message says deleting the post
        // also deletes all its comments. Both button labels come from string resources; the first
        // is paired with the handler that deletes and the second with the one that only closes.
        PopupViewManager.getInstance().showConfirmDialog(this.this$0.getActivity(), "确定删除吗？", "删除动态同时删除所有评论", false, this.this$0.getString(2131690826), new UserArticleDetailActivity$20$1(this), this.this$0.getString(2131690007), new UserArticleDetailActivity$20$2(this));
        NBSActionInstrumentation.onClickEventExit();
    }
}
