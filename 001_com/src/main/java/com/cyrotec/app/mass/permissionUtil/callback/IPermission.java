/*
 * Callback for the result of a permission request: granted, cancelled with its request code, or
 * denied with the code and the denied permissions.
 */
package com.cyrotec.app.mass.permissionUtil.callback;

import java.util.List;

public interface IPermission {

    /**
     * 权限申请成功
     */
    void onGranted();

    /**
     * 用户取消申请权限编号
     *
     * @param requestCode
     */
    void onCancelled(int requestCode);

    /**
     * 权限拒绝
     *
     * @param requestCode
     */
    void  onDenied(int requestCode, List<String> deniedPermissionList);
}
