/*
 * Names the private directories for plugin dex output, native libraries and installed plugins, and
 * turns each name into an absolute path under the app's storage.
 */
package com.cyrotec.app.dynamicload;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Config {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String dexDirName = "plugin_dex";
    public static String soDirName = "plugin_so";
    public static String installDirName = "plugin_install";
    public static int pluginCode = 49;

    public static String getSoDir(Context context) {
        // Static methods pass a null target and true for the static flag, so a Robust patch can
        // replace the returned path.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 343, new Class[]{Context.class}, String.class);
        // Context.getDir creates the directory when it is missing, so the returned path exists.
        // Mode 0 is MODE_PRIVATE.
        return result.isSupported ? (String) result.result : context.getDir(soDirName, 0).getAbsolutePath();
    }

    public static String getDexDir(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 344, new Class[]{Context.class}, String.class);
        // Same pattern as getSoDir, using dexDirName.
        return result.isSupported ? (String) result.result : context.getDir(dexDirName, 0).getAbsolutePath();
    }

    public static String getInstallDir(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 345, new Class[]{Context.class}, String.class);
        // Same pattern again, using installDirName.
        return result.isSupported ? (String) result.result : context.getDir(installDirName, 0).getAbsolutePath();
    }
}
