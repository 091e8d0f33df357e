/*
 * Runs on the UI thread with the result of an unfollow request and mirrors the follow handler. It
 * dismisses the current activity's progress dialog. On success it sets the entity's collect flag
 * to 0, restores the follow text and icon, and notifies the listener through onUnshieldFollow.
 * Success shows no toast, and failure shows a removal-failed toast.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class BCShieldFollowPopView$3$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BCShieldFollowPopView$3 owner;
    final Boolean isSuccess;

    BCShieldFollowPopView$3$1(BCShieldFollowPopView$3 owner, Boolean isSuccess) {
        this.owner = owner;
        this.isSuccess = isSuccess;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13776, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity()).dismissProgressDialog();
        if (this.isSuccess.booleanValue()) {
            if (owner.view.businessCircleEntity != null) {
                // Setting collect to 0 undoes the 1 that the follow handler writes, keeping the
                // entity in step with the button label.
                owner.view.businessCircleEntity.collect = 0;
            }
            owner.view.followView.setText("加关注");
            owner.view.followView.setCompoundDrawables(owner.view.followIcon, null, null, null);
            // The null guards are the same as on the follow path: the listener is skipped when
            // either it or the entity is missing.
            if (owner.view.shieldFollowListener != null && owner.view.businessCircleEntity != null) {
                owner.view.shieldFollowListener.onUnshieldFollow(owner.view.businessCircleEntity);
            }
        } else {
            ToastUtil.show("移除失败");
        }
    }
}
