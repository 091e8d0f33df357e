package com.cyrotec.app.dynamicload.utils;

/**
 * Shared state of the DL plugin classes: the class loader of the plugin loaded last, used to read
 * intent extras that hold plugin classes.
 */
public class DLConfigs {
    public static ClassLoader pluginClassLoader = DLConfigs.class.getClassLoader();
}
