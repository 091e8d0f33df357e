package com.cyrotec.app.dynamicload.ymtinternal.core;

import android.content.Context;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 用来保存插件管理器内部运行时需要的对象
 */
public class PluginHolder {
    /**
     * Single process-wide instance with double-checked locking on a volatile field.
     */
    private static volatile PluginHolder instance;

    public static PluginHolder getInstance() {
        if (instance == null) {
            synchronized (PluginHolder.class) {
                if (instance == null) {
                    instance = new PluginHolder();
                }
            }
        }
        return instance;
    }

    public Context context;
    public int fCode;
    public String dataDir;
    public int appVersion;
    /**
     * Written from install notifications on any thread and read elsewhere, so the set allows
     * concurrent access without outside locking.
     */
    public final Set<String> loadedPlugins = new CopyOnWriteArraySet<>();

    /**
     * Creates the plugin-manager's private directory and stores the host information.
     * @param host Host Application
     */
    public void init(Context host, int hostVersion, String commonPluginDir, int fcode) {
        String defaultDir = commonPluginDir;
        // getDir creates the directory if needed. The mkdirs below only runs if it is still
        // missing.
        dataDir = host.getDir(defaultDir, Context.MODE_PRIVATE).getAbsolutePath();

        File file = new File(dataDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.fCode = fcode;
        this.appVersion = hostVersion;
        this.context = host;
    }
}
