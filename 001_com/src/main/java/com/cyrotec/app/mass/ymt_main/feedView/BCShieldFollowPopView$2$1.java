/*
 * Runs on the UI thread with the result of a follow request and brings the pop view into line with
 * it. It first dismisses the current activity's progress dialog. On success it shows a toast, sets
 * the entity's collect flag to 1, switches the button to its unfollow text and icon, and notifies
 * the listener through onUnshieldFollow. On failure it only shows a failure toast.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class BCShieldFollowPopView$2$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BCShieldFollowPopView$2 owner;
    final Boolean isSuccess;

    BCShieldFollowPopView$2$1(BCShieldFollowPopView$2 owner, Boolean isSuccess) {
        this.owner = owner;
        this.isSuccess = isSuccess;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13774, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity()).dismissProgressDialog();
        if (this.isSuccess.booleanValue()) {
            ToastUtil.show("已加关注");
            // The entity may be null, so the collect flag changes only when the entity is present,
            // while the button text and icon change either way.
            if (owner.view.businessCircleEntity != null) {
                owner.view.businessCircleEntity.collect = 1;
            }
            owner.view.followView.setText("取消关注");
            owner.view.followView.setCompoundDrawables(owner.view.unfollowIcon, null, null, null);
            // The listener runs only when both the listener and the entity exist, and it receives
            // the entity whose collect flag was just set to 1.
            if (owner.view.shieldFollowListener != null && owner.view.businessCircleEntity != null) {
                owner.view.shieldFollowListener.onUnshieldFollow(owner.view.businessCircleEntity);
            }
        } else {
            ToastUtil.show("关注失败");
        }
    }
}
