/*
 * Prepares the app's file persistence directories from the application context.
 */
package com.cyrotec.app.persistence;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;

public class PersistenceManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init() {
        // If an installed Robust patch supports this call, the patch runs instead and directory
        // setup here is skipped.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2007, new Class[0], void.class).isSupported) {
            return;
        }
        FilePersistenceManager.initDirectories(BaseYMTApp.getContext());
    }
}
