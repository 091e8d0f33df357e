/*
 * Holds the request code of a denied permission request and the permissions that were denied.
 */
package com.cyrotec.app.mass.permissionUtil.entry;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 拒绝信息
 */

public class DenyInfo {
    public static ChangeQuickRedirect changeQuickRedirect;


    private int requestCode;
    private List<String> deniedPermissions;

    public DenyInfo(int requestCode, List<String> deniedPermissions) {
        this.requestCode = requestCode;
        // Stores the caller's list reference without copying it, so later changes to that list
        // show through getDeniedPermissions.
        this.deniedPermissions = deniedPermissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public List<String> getDeniedPermissions() {
        return deniedPermissions;
    }

    /**
     * Replaces the stored list reference. The list is not copied here either.
     */
    public void setDeniedPermissions(List<String> deniedPermissions) {
        this.deniedPermissions = deniedPermissions;
    }
}
