package com.cyrotec.app.plugin.common.util;

import com.cyrotec.app.permission.utils.PermissionPluglnUtil;

/**
 * Holds the permission callback of the request in progress while the permission dialog screen
 * asks the user.
 */
public class PermissionCallbackHelper {
    private static final PermissionCallbackHelper INSTANCE = new PermissionCallbackHelper();
    private PermissionPluglnUtil.PermissionCallback callBack;

    public static PermissionCallbackHelper getInstance() {
        return INSTANCE;
    }

    public PermissionPluglnUtil.PermissionCallback getCallBack() {
        return callBack;
    }

    public void setCallBack(PermissionPluglnUtil.PermissionCallback callBack) {
        this.callBack = callBack;
    }
}
