/*
 * UI-thread Runnable for the hot-list add result. It closes the progress dialog and shows a
 * success or failure toast. On success it also updates the entity and redraws the owning view.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class BusinessCircleListUserInfoView$4$1$1
implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleListUserInfoView$4$1 parent;
    final Boolean success;

BusinessCircleListUserInfoView$4$1$1(BusinessCircleListUserInfoView$4$1 callback, Boolean success) {
    this.parent = callback;
    this.success = success;
}

@Override
public void run() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13842, new Class[0], void.class).isSupported) return;
    ((YmtPluginActivity)BaseYMTApp.getInstance().getCurrentActivity()).dismissProgressDialog();
    if (this.success.booleanValue()) {
        ToastUtil.show("\u5df2\u52a0\u5173\u6ce8");
        this.parent.owner.entity.collect = 1;
        // The count only grows when it is already positive: 5 becomes 6, while 0 stays 0 even
        // though collect is now 1.
        if (this.parent.owner.entity.collect_count > 0) {
            UserBusinessCircleEntity userBusinessCircleEntity = this.parent.owner.entity;
            userBusinessCircleEntity.collect_count = userBusinessCircleEntity.collect_count + 1;
        }
        // setData redraws from the mutated entity, so the view shows both the new collect flag and
        // the new count.
        this.parent.owner.owner.setData(this.parent.owner.entity, this.parent.owner.statSource);
        return;
    }
    ToastUtil.show("\u5173\u6ce8\u5931\u8d25");
}
}
