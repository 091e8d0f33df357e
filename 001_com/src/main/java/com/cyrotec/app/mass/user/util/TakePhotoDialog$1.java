/*
 * Permission callback for the camera option. Once storage read and write are granted, it tells the
 * owning dialog to take a photo. The other two outcomes do nothing.
 */
package com.cyrotec.app.mass.user.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;

/**
 * 获得读写权限后拍照
 */
public class TakePhotoDialog$1 implements PermissionPluglnUtil.PermissionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TakePhotoDialog dialog;

    TakePhotoDialog$1(TakePhotoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void ymtGanted() {
        // If the patch proxy reports the call as supported, the method returns at once and no
        // photo is started here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8189, new Class[0], void.class).isSupported) {
            return;
        }
        dialog.takePhoto2();
    }

    @Override
    public void ymt2Menu() {
    }

    @Override
    public void ymtCancel() {
    }
}
