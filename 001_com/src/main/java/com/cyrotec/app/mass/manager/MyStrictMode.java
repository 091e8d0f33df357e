/*
 * Turns on platform checks: a CloseGuardReport becomes the CloseGuard reporter before CloseGuard
 * is enabled, and a BlockGuardListener replaces the BlockGuard thread policy. Skipped entirely
 * when PatchProxy reports the call as supported.
 */
package com.cyrotec.app.mass.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.listener.BlockGuardListener;
import com.cyrotec.app.mass.listener.CloseGuardReport;

import dalvik.system.BlockGuard;
import dalvik.system.CloseGuard;

public class MyStrictMode {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void enableStrictMode() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1912, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CloseGuard.setReporter(new CloseGuardReport());
        CloseGuard.setEnabled(true);


        BlockGuard.setThreadPolicy(new BlockGuardListener());
    }
}
