package com.cyrotec.app.dynamicload.interfaces;

/**
 * Receives plugin events from PluginManager.
 */
public interface PluginEventListener {
    public void onPluginEvent(String plugin);

    /**
     * Called by syncPluginVersion after outdated lazy plugins are deleted and before the new fcode
     * is stored. lastFcode is 0 when none was stored.
     */
    public void onPluginVersionChange(int lastFcode, int currentFcode);

    /**
     * A lazy plugin's native libraries are in place and it can be used.
     */
    default void onPluginInstalled(String plugin) {
    }

    /**
     * A plugin's Application.onCreate has run.
     */
    default void onAppOnCreate(String plugin) {
    }
}
