/*
 * Permission callback for the album option. Once storage read and write are granted, it tells the
 * owning dialog to open the photo album. The other two outcomes do nothing.
 */
package com.cyrotec.app.mass.user.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;

/**
 * 获得读写权限后从相册选取照片
 */
public class TakePhotoDialog$2 implements PermissionPluglnUtil.PermissionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TakePhotoDialog dialog;

    TakePhotoDialog$2(TakePhotoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void ymtGanted() {
        // If the patch proxy reports the call as supported, the method returns at once and the
        // album is not opened here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8190, new Class[0], void.class).isSupported) {
            return;
        }
        dialog.chooseFromAlbum();
    }

    @Override
    public void ymt2Menu() {
    }

    @Override
    public void ymtCancel() {
    }
}
