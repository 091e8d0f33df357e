/*
 * Gives plugin code the SharedPreferences behind the base application's preferences object, read
 * fresh through BaseYMTApp.getInstance() on each call unless the Robust redirect in quickRedirect
 * supplies another result.
 */
package com.cyrotec.app.mass.pluginConnector;

import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.applicaiton.BaseYMTApp;

public class PluginRefrences {
    public static ChangeQuickRedirect quickRedirect;

    public SharedPreferences getSharedPreferences() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2379, new Class[0], SharedPreferences.class);
        if (proxyResult.isSupported) {
            return (SharedPreferences) proxyResult.result;
        }

        return BaseYMTApp.getInstance().getPreferences().getPreferences();
    }
}
