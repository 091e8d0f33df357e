/*
 * Permission callback that calls the activity's requestLianmai when ymtGanted fires. ymt2Menu and
 * ymtCancel are left empty, so those outcomes change nothing.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;

public class LivePlayerActivity$7 implements PermissionPluglnUtil.PermissionCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity;

    LivePlayerActivity$7(LivePlayerActivity livePlayerActivity) {
        activity = livePlayerActivity;
    }

    @Override
    public void ymt2Menu() {
    }

    @Override
    public void ymtCancel() {
    }

    @Override
    public void ymtGanted() {
        // The request is skipped when PatchProxy reports that a patch supports this method.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1763, new Class[0], Void.TYPE).isSupported) {
            activity.requestLianmai();
            return;
        } else {
            return;
        }
    }
}
