/*
 * Gives plugin code a Context whose resources, assets, class loader, package name and application
 * come from the plugin or the shared PluginHolder instead of the wrapped host context. wrap builds
 * one around a base context and a PluginPackage. getResources and getClassLoader read
 * PluginHolder, which PluginClassLoader.installClassLoader fills, while getTheme lazily builds and
 * caches a theme from the plugin's own resources. System services come from the holder's
 * application. Each override except getBaseContext asks the patch hook first.
 */
package com.cyrotec.app.dynamicload.core.runtime;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.dynamicload.core.PluginHolder;
import com.cyrotec.app.dynamicload.core.PluginPackage;

public class PluginContextWrapper extends ContextWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PluginPackage pluginPackage;
    /**
     * Cached plugin theme; null until getTheme first builds one.
     */
    private Resources.Theme theme;
    /**
     * Kept apart from the wrapper's base so getBaseContext returns the exact context given at
     * construction.
     */
    private Context baseContext;

    public static Context wrap(Context baseContext, PluginPackage pluginPackage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{baseContext, pluginPackage}, null, changeQuickRedirect, true, 436, new Class[]{Context.class, PluginPackage.class}, Context.class);
        if (proxyResult.isSupported) {
            return (Context) proxyResult.result;
        }
        return new PluginContextWrapper(baseContext, pluginPackage);
    }

    public PluginContextWrapper(Context baseContext, PluginPackage pluginPackage) {
        super(baseContext);
        this.baseContext = baseContext;
        this.pluginPackage = pluginPackage;
    }

    @Override
    public Object getSystemService(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 437, new Class[]{String.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // Services come from the holder's application, not from the wrapped base context.
        return PluginHolder.getInstance().application.getSystemService(name);
    }

    @Override
    public Resources.Theme getTheme() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 438, new Class[0], Resources.Theme.class);
        if (proxyResult.isSupported) {
            return (Resources.Theme) proxyResult.result;
        }
        // The theme is built once from the plugin's own resources and then cached. It stays null,
        // and the base context's theme is returned, while the plugin declares no theme or has no
        // package or resources, and each later call tries again.
        if (this.theme == null) {
            // A theme id of 0 means the plugin declares no application theme, so no theme is built
            // and the base theme is used.
            int res = getThemeResId();
            if (res > 0) {
                if (this.pluginPackage != null) {
                    if (this.pluginPackage.getResources() != null) {
                        this.theme = this.pluginPackage.getResources().newTheme();
                        // Passing true lets the plugin style override attributes already set on
                        // the new theme.
                        this.theme.applyStyle(res, true);
                    } else {
                        return super.getTheme();
                    }
                } else {
                    return super.getTheme();
                }
            }
        }
        return this.theme != null ? this.theme : super.getTheme();
    }

    public int getThemeResId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 439, new Class[0], int.class);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Reads the application-level theme from the plugin's package info, so pluginPackage must
        // be non-null here.
        return this.pluginPackage.getPackageInfo().applicationInfo.theme;
    }

    @Override
    public Context getBaseContext() {
        return this.baseContext;
    }

    @Override
    public Context getApplicationContext() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 440, new Class[0], Context.class);
        if (proxyResult.isSupported) {
            return (Context) proxyResult.result;
        }
        // The application context is the plugin's application object, not the host's.
        return this.pluginPackage.getApplication();
    }

    @Override
    public String getPackageName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 441, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.pluginPackage.getPackageName();
    }

    @Override
    public Resources getResources() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 442, new Class[0], Resources.class);
        if (proxyResult.isSupported) {
            return (Resources) proxyResult.result;
        }
        // Resources come from the shared holder, whereas getTheme builds from pluginPackage's own
        // resources.
        return PluginHolder.getInstance().resources;
    }

    @Override
    public AssetManager getAssets() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 443, new Class[0], AssetManager.class);
        if (proxyResult.isSupported) {
            return (AssetManager) proxyResult.result;
        }
        // Falls back to the base context's assets while the holder has no resources.
        if (getResources() == null) {
            return super.getAssets();
        }
        return getResources().getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 444, new Class[0], ClassLoader.class);
        if (proxyResult.isSupported) {
            return (ClassLoader) proxyResult.result;
        }
        // Returns the loader last stored by PluginClassLoader.installClassLoader, not the base
        // context's loader.
        return PluginHolder.getInstance().classLoader;
    }
}
