/*
 * Location permission callback that calls module.getActLocation with the script callback whether
 * permission is granted or cancelled. The menu callback does nothing.
 */
package com.cyrotec.app.mass.weex.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.taobao.weex.bridge.JSCallback;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;

public class WeexUtilModule$7 implements PermissionPluglnUtil.PermissionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexUtilModule module;
    final JSCallback callback;

    WeexUtilModule$7(WeexUtilModule module, JSCallback callback) {
        this.module = module;
        this.callback = callback;
    }

    @Override
    public void ymtGanted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12209, new Class[0], Void.TYPE).isSupported)
            return;
        // The grant path only delegates, and the script's reply comes from getActLocation.
        module.getActLocation(callback);
    }

    @Override
    public void ymtCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12210, new Class[0], Void.TYPE).isSupported)
            return;
        // Cancel takes the same path as grant, so any difference between the granted and the
        // denied case must come from getActLocation itself.
        module.getActLocation(callback);
    }

    @Override
    public void ymt2Menu() {

    }
}
