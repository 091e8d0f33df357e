/*
 * Runs the load of one named plugin on a worker thread, then reports back to the dispatcher that
 * started it so it can free the slot and start the next waiting load. Two loaders are equal when
 * their plugin names match, so the dispatcher's queues never hold two loaders for the same plugin.
 */
package com.cyrotec.app.dynamicload;

import androidx.annotation.RequiresApi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@RequiresApi(api = 9)
public class AsyncLoader implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String pluginName;
    public PluginLoaderDispatcher dispatcher;

    public AsyncLoader(String pluginName, PluginLoaderDispatcher dispatcher) {
        this.pluginName = pluginName;
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        // When a Robust patch replaces this method, the patched body has already run and the load
        // here is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 323, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PluginManager.getInstance().loadPlugin(this.pluginName);
        // The callback comes only after loadPlugin returns, so the dispatcher counts this plugin
        // as active for the whole load. With a null dispatcher nobody is told.
        if (this.dispatcher != null) {
            this.dispatcher.onLoaderFinished(this);
        }
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 324, new Class[]{Object.class}, Boolean.TYPE);
        return result.isSupported ? ((Boolean) result.result).booleanValue() : obj instanceof AsyncLoader ? this.pluginName.equals(((AsyncLoader) obj).pluginName) : false;
    }
}
