/*
 * Reports whether the app may draw overlay windows. On API 23 and later it asks
 * Settings.canDrawOverlays, and on earlier releases it returns true. Each method first offers its
 * call to PatchProxy and returns the proxied result when that result is marked supported.
 */
package com.cyrotec.app.mass.live.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 权限方面的工具类
 */

public class PermissionUtils {
    /**
     * Hook passed to PatchProxy.proxy at the start of each method; the method id differs per
     * method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean canDrawOverlays(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2039, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Settings.canDrawOverlays exists only from API 23, so older releases skip the check and
        // get true.
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Same steps as canDrawOverlays; only the proxy id differs.
     */
    public static boolean canDrawOverlaysCheck(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2040, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

}
