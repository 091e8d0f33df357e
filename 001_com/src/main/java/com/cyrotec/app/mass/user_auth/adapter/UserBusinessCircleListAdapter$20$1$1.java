/*
 * Runnable that $20$1 hands to runOnUiThread to finish a follow request on the main thread. It
 * dismisses the progress dialog that $20 opened. It then either marks the clicked entry as
 * followed and refreshes the list, or shows a failure toast.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class UserBusinessCircleListAdapter$20$1$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final UserBusinessCircleListAdapter$20$1 callback;
    /**
     * Follow result from the callback; the if below unboxes it, so it must not be null.
     */
    final Boolean success;

    UserBusinessCircleListAdapter$20$1$1(UserBusinessCircleListAdapter$20$1 callback, Boolean statusCode) {
        this.callback = callback;
        this.success = statusCode;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9673, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The adapter's activity is cast to YmtPluginActivity, the same type $20 used to show the
        // dialog.
        if (this.callback.clickListener.adapter.activity != null) {
            ((YmtPluginActivity) this.callback.clickListener.adapter.activity).dismissProgressDialog();
        }

        if (this.success) {
            ToastUtil.show("已加关注");
            // collect = 1 makes the row draw as followed once notifyDataSetChanged rebinds it;
            // mine is cleared before each refresh, as the receiver in $24 also does.
            this.callback.clickListener.entity.collect = 1;
            this.callback.clickListener.adapter.mine = false;
            this.callback.clickListener.adapter.notifyDataSetChanged();
        } else {
            ToastUtil.show("关注失败");
        }
    }
}
