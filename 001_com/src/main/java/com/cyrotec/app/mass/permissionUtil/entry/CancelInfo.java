/*
 * Holds the request code of a permission request that the user cancelled.
 */
package com.cyrotec.app.mass.permissionUtil.entry;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 用户取消信息
 */

public class CancelInfo {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Mutable through setRequestCode after construction.
     */
    private int requestCode;

    public CancelInfo(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
