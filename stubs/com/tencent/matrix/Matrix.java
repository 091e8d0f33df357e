// Stand-in for Tencent Matrix (APM) (not served by any registry): no plugin is installed, so lookups find none and nothing is traced.
package com.tencent.matrix;

import com.tencent.matrix.plugin.Plugin;

import java.util.ArrayList;
import java.util.List;

public class Matrix {
    private static final Matrix INSTANCE = new Matrix();
    private final List<Plugin> plugins = new ArrayList<>();

    public static Matrix with() {
        return INSTANCE;
    }

    public static boolean isInstalled() {
        return false;
    }

    public <T extends Plugin> T getPluginByClass(Class<T> pluginClass) {
        for (Plugin plugin : plugins) {
            if (pluginClass.isInstance(plugin)) {
                return pluginClass.cast(plugin);
            }
        }
        return null;
    }
}
