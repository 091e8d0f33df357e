package com.cyrotec.app.dynamicload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers when each plugin was first asked for, so the time until it is loaded can be logged.
 */
public class PluginTracker {
    private final Map<String, Long> requested = new ConcurrentHashMap<>();

    public void track(String pluginName) {
        if (pluginName == null) {
            return;
        }
        if (requested.putIfAbsent(pluginName, System.currentTimeMillis()) == null) {
            PluginManager.getInstance().getLogger().log("pluginTracker", "track >>" + pluginName);
        }
    }

    /**
     * Milliseconds since the plugin was first tracked, or -1 if it never was.
     */
    public long sinceTracked(String pluginName) {
        Long start = pluginName == null ? null : requested.get(pluginName);
        return start == null ? -1 : System.currentTimeMillis() - start;
    }
}
