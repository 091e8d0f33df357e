/*
 * Runnable that the add-request callback posts to the UI thread to close the progress dialog and
 * report the outcome with a toast.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class BusinessCircleListUserInfoView$3$1$1
implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleListUserInfoView$3$1 parent;
    final Boolean success;

BusinessCircleListUserInfoView$3$1$1(BusinessCircleListUserInfoView$3$1 callback, Boolean success) {
    this.parent = callback;
    this.success = success;
}

@Override
public void run() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13839, new Class[0], void.class).isSupported) return;
    ((YmtPluginActivity)BaseYMTApp.getInstance().getCurrentActivity()).dismissProgressDialog();
    if (this.success.booleanValue()) {
        ToastUtil.show("\u5df2\u52a0\u5173\u6ce8");
        // Sets collect to 1 on the shared entity, then setData re-renders the owning view from
        // that same entity and stat source; on failure the entity is left untouched.
        this.parent.owner.entity.collect = 1;
        this.parent.owner.owner.setData(this.parent.owner.entity, this.parent.owner.statSource);
        return;
    }
    ToastUtil.show("\u5173\u6ce8\u5931\u8d25");
}
}
