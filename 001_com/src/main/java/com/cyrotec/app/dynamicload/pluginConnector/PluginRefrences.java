/*
 * Gives plugin code the SharedPreferences held by the host's BaseAppPreferences singleton, so
 * plugin and host read and write the same store, unless a Robust patch takes over the call.
 */
package com.cyrotec.app.dynamicload.pluginConnector;

import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.persistence.BaseAppPreferences;

public class PluginRefrences {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SharedPreferences getPreferences() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 114, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 114, new Class[0], SharedPreferences.class);
        }
        return BaseAppPreferences.getInstance().preferences;
    }

}
