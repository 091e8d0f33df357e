/*
 * Abstract base for a plugin's Application that records the most recently created instance in a
 * static field during onCreate. Subclasses must supply uncaughtException, because the class
 * implements Thread.UncaughtExceptionHandler without defining it.
 */
package com.cyrotec.app.dynamicload.pluginConnector;

import android.app.Application;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;

abstract public class PluginApp extends Application implements Thread.UncaughtExceptionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until some subclass instance finishes super.onCreate; each later onCreate overwrites
     * it.
     */
    protected static PluginApp mInstance = null;

    public static PluginApp getInstance() {
        return mInstance;
    }


    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 106, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 106, new Class[0], Void.TYPE);
            return;
        }
        super.onCreate();
        mInstance = this;
    }

    public static Context getContext() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 107, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 107, new Class[0], Context.class);
        }
        // Returns the host application's context from BaseYMTApp, not this plugin application.
        return BaseYMTApp.getContext();
    }
}
