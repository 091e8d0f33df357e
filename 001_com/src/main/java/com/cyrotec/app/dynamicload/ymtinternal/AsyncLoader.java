/*
 * Loads one named plugin through PluginManager on whatever thread runs it, then reports back to
 * the dispatcher that created it so that dispatcher can start its next queued loader. Two loaders
 * are equal when their plugin names match, and the dispatcher's queues rely on that to reject
 * duplicates.
 */
package com.cyrotec.app.dynamicload.ymtinternal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.dynamicload.PluginManager;

public class AsyncLoader implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    public String pluginName;

    public PluginLoaderDispatcher dispatcher;
    public AsyncLoader(String name, PluginLoaderDispatcher dispatcher) {
        this.pluginName = name;
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        // When the proxy reports the call as supported, both the load and the callback are
        // skipped.
        if (PatchProxy.proxy(new Object[0], this, AsyncLoader.patchRedirect, false, 115, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PluginManager.getInstance().getOrLoadPlugin(pluginName);
        // With a null dispatcher the plugin is still loaded, but no running slot is released.
        if (null != dispatcher) {
            dispatcher.onLoaderFinished(this);
        }
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 116, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (o instanceof AsyncLoader) {
            // Only the name counts, so a second loader for the same plugin matches one that is
            // already queued.
            return pluginName.equals(((AsyncLoader) o).pluginName);
        }
        return false;
    }
}
