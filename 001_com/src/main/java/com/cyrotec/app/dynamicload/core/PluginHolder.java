/*
 * Holds the state shared by the plugin loader in one lazily created singleton. This includes
 * loaded plugin packages keyed by package name, which IntentResolver consults, plus the host
 * context, resources, plugin directory and callback handlers. init clears the package map and
 * prepares the plugin root directory, either on external storage or in the app's private data,
 * creating it when it is missing. The context is kept only from the first init call, and only if
 * it is a ContextImpl.
 */
package com.cyrotec.app.dynamicload.core;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.dynamicload.ICrashHandler;
import com.cyrotec.app.dynamicload.IOnActivityNotFoundListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 插件管理器的共用数据集合
 *
 */
public class PluginHolder {
    /**
     * These synchronized wrappers make single calls thread-safe, but iterating over them still
     * requires holding the collection's own lock.
     */
    public final List<String> loadedPluginNames = Collections
            .synchronizedList(new ArrayList<String>());

    /**
     * Keyed by plugin package name. IntentResolver looks up plugins here using the package of an
     * intent's component.
     */
    public final Map<String, PluginPackage> pluginPackages = Collections
            .synchronizedMap(new HashMap<String, PluginPackage>());
    public Context context;
    /**
     * The host Application, set once the app is attached.
     */
    public android.app.Application application;

    public String pluginDirectory;
    public boolean isExternalStorage = false;

    public int pluginIndex;

    public Resources hostResources;
    public int pluginFlags;

    public Resources resources;

    public ClassLoader classLoader;

    private static volatile PluginHolder instance;

    public static ChangeQuickRedirect redirect;

    public IOnActivityNotFoundListener getActivityNotFoundListener() {
        return activityNotFoundListener;
    }

    public void setActivityNotFoundListener(IOnActivityNotFoundListener activityNotFoundListener) {
        this.activityNotFoundListener = activityNotFoundListener;
    }

    public IOnActivityNotFoundListener activityNotFoundListener;

    public static PluginHolder getInstance() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, 405, new Class[0], PluginHolder.class);
        if (result.isSupported) {
            return (PluginHolder) result.result;
        }
        if (instance == null) {
            synchronized (PluginHolder.class) {
                if (instance == null) {
                    instance = new PluginHolder();
                }
            }
        }
        return instance;
    }

    private ICrashHandler crashHandler;

    public PluginHolder() {
    }


    public void init(Context context, boolean isExternalStorage,
                     int pluginIndex, String pluginRootDir, int pluginFlags) {

        // The boolean is passed as a Byte of 1 or 0, while Boolean.TYPE still records its declared
        // type.
        if (PatchProxy.proxy(new Object[]{context, new Byte(isExternalStorage ? (byte) 1 : (byte) 0), new Integer(pluginIndex), pluginRootDir, new Integer(pluginFlags)}, this, redirect, false, 406, new Class[]{Context.class, Boolean.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Cleared on every call, so running init again forgets all registered plugin packages.
        pluginPackages.clear();
        this.isExternalStorage = isExternalStorage;
        File pluginRootDirFile;
        if (this.isExternalStorage) {
            pluginRootDirFile = new File(Environment.getExternalStorageDirectory(), pluginRootDir);
            this.pluginDirectory = pluginRootDirFile.getAbsolutePath();
        } else {
            // getDir creates the directory inside the app's data directory with an app_ prefix, so
            // a root name of plugins resolves to app_plugins.
            pluginRootDirFile = context.getDir(pluginRootDir,
                    Context.MODE_PRIVATE);
            this.pluginDirectory = pluginRootDirFile.getAbsolutePath();
        }
        File file = new File(pluginDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.pluginFlags = pluginFlags;
        this.pluginIndex = pluginIndex;

        // Only the first successful init stores a context, and later calls skip this block.
        // Passing another kind of context, such as an Application, throws here, after the
        // directory and flags have already been set.
        if (this.context == null) {
            String contextClazzName = context.getClass().getSimpleName();
            if (contextClazzName.equals("ContextImpl")) {
                this.context = context;
                this.resources = context.getResources();
            } else {
                RuntimeException exception = new RuntimeException("not ContextImpl");
                throw exception;
            }
        }
    }

    /**
     * Returns the same handler as getCrashHandler.
     */
    public ICrashHandler getExceptionHandler() {
        return crashHandler;
    }

    public ICrashHandler getCrashHandler() {
        return crashHandler;
    }

    public void setCrashHandler(ICrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }


}
