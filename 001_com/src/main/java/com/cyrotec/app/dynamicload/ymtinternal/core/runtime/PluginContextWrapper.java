/*
 * Context handed to plugin code. It sends resources, assets, the class loader and system services
 * to the shared objects in PluginHolder, while the package name, application context and theme id
 * come from the given PluginPackage. getTheme builds its theme from the plugin's own resources and
 * falls back to the base context.
 */
package com.cyrotec.app.dynamicload.ymtinternal.core.runtime;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.cyrotec.app.dynamicload.entity.PluginPackage;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;

public class PluginContextWrapper extends ContextWrapper {

    private PluginPackage pluginPackage;
    private Resources.Theme theme;

    public static Context wrap(Context base, PluginPackage plugin) {
        return new PluginContextWrapper(base, plugin);
    }

    public PluginContextWrapper(Context base, PluginPackage plugin) {
        super(base);
        pluginPackage = plugin;
    }

    @Override
    public Object getSystemService(String name) {
        // 系统服务统一从 PluginHolder 持有的 context 获取
        return PluginHolder.getInstance().context.getSystemService(name);
    }

    /**
     * 按插件 application 的 theme 从插件资源创建 Theme，并缓存
     */
    @Override
    public Resources.Theme getTheme() {
        // The theme is built once and cached. If the resource id is 0 or the plugin has no
        // resources, this returns the base context's theme and tries again on the next call.
        if (theme == null) {
            int resId = getThemeResId();
            if (resId > 0) {
                if (pluginPackage != null && pluginPackage.getResources() != null) {
                    theme = pluginPackage.getResources().newTheme();
                    theme.applyStyle(resId, true);
                }
            }
        }
        return theme != null ? theme : super.getTheme();
    }

    public int getThemeResId() {
        // Needs a non-null plugin package with package info. A value of 0 means no application
        // theme, which getTheme treats as no plugin theme.
        return pluginPackage.getPackageInfo().applicationInfo.theme;
    }

    @Override
    public Context getApplicationContext() {
        return pluginPackage.getApplication();
    }

    @Override
    public String getPackageName() {
        return pluginPackage.getPackageName();
    }

    @Override
    public Resources getResources() {
        return PluginHolder.getInstance().themeResources;
    }

    @Override
    public AssetManager getAssets() {
        // Resources come from PluginHolder's themeResources, not from the plugin package, so
        // assets follow them; while they are null the base context's assets are used.
        if (getResources() == null) {
            return super.getAssets();
        } else {
            return getResources().getAssets();
        }
    }

    @Override
    public ClassLoader getClassLoader() {
        // Returns the loader held in PluginHolder, which PluginClassLoader.install sets, rather
        // than the base context's loader.
        return PluginHolder.getInstance().classLoader;
    }


}
