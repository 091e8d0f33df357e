/*
 * Runs on the UI thread after a follow request finishes: it dismisses the activity's progress
 * dialog, then shows a success or a failure toast.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class UserContractView$3$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserContractView$3 owner;
    final Boolean success;

    UserContractView$3$1(UserContractView$3 object, Boolean boolean1) {
        this.owner = object;
        this.success = boolean1;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14178, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((YmtPluginActivity) owner.owner.getContext()).dismissProgressDialog();
        if (success.booleanValue()) {
            ToastUtil.show("已加关注");
            // Setting collect to 1 and rebinding through setData redraws the view in its followed
            // state.
            owner.entity.collect = 1;
            owner.owner.setData(owner.entity);
        } else {
            ToastUtil.show("关注失败");
        }
    }
}
