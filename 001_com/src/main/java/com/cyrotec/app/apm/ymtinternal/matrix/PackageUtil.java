/*
 * Classifies the running build by BaseYMTApp's release type: the values 0, 1 and 2 each map to one
 * predicate, and isDevOrTestRelease combines the first two. Every method first asks the Robust
 * patch proxy and returns the patched result when one is supported, otherwise it falls back to the
 * comparison.
 */
package com.cyrotec.app.apm.ymtinternal.matrix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.application.BaseYMTApp;

public class PackageUtil {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 是否是调试包
     */
    public static boolean isDevRelease() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 33, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return BaseYMTApp.getApp().getReleaseType() == 0;
    }

    /**
     * 是否是测试包
     */
    public static boolean isTestRelease() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 34, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return BaseYMTApp.getApp().getReleaseType() == 1;
    }

    /**
     * 是否是线上包
     */
    public static boolean isOnlineRelease() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 35, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return BaseYMTApp.getApp().getReleaseType() == 2;
    }

    /**
     * 是否是调试包或者测试包
     */
    public static boolean isDevOrTestRelease() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 36, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Calls the two other predicates rather than comparing directly, so a patch on either also
        // changes this answer; for release type 1, isDevRelease is false and isTestRelease true,
        // giving true, while type 2 gives false.
        return isDevRelease() || isTestRelease();
    }
}
