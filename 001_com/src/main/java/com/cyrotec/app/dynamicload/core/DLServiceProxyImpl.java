/*
 * Starts a plugin service inside a host Service. It reads a package name and a class name from the
 * intent extras and looks up that loaded plugin package. It then builds the class through its
 * no-arg constructor and links host and plugin to each other. PluginRuntime gives the plugin its
 * base context, and only then is onCreate called.
 */
package com.cyrotec.app.dynamicload.core;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;

import com.cyrotec.app.dynamicload.platforms.DLServicePlugin;
import com.cyrotec.app.dynamicload.utils.DLConfigs;
import com.cyrotec.app.dynamicload.utils.LOG;

import java.lang.reflect.Constructor;

/**
 * Holds one host Service and the plugin instance made by the most recent startPluginService call.
 */
public class DLServiceProxyImpl {
    private Service service;
    private DLServicePlugin servicePlugin;

    public DLServiceProxyImpl(Service service) {
        this.service = service;
    }

    public void startPluginService(Intent intent) {
        // The plugin class loader is set before any extra is read, so that plugin-defined classes
        // in the extras bundle can be unmarshalled.
        intent.setExtrasClassLoader(DLConfigs.pluginClassLoader);
        String packageName = intent.getStringExtra("extra.package");
        String clazz = intent.getStringExtra("extra.class");
        LOG.info("clazz=" + clazz + " packageName=" + packageName);
        DLPluginManager dlPluginManager = DLPluginManager.getInstance(service);
        DLPluginPackage dlPluginPackage = dlPluginManager.getPluginPackage(packageName);
        try {
            Class<?> localClass = dlPluginPackage.classLoader.loadClass(clazz);
            // getConstructor only finds a public no-arg constructor, so a plugin service class
            // without one fails here and ends in the catch.
            Constructor<?> localConstructor = localClass.getConstructor(new Class[]{});
            Object instance = localConstructor.newInstance(new Object[]{});
            servicePlugin = (DLServicePlugin) instance;
            ((DLServiceAttachable) service).attach(servicePlugin, dlPluginManager);
            servicePlugin.attach(service, dlPluginPackage);
            PluginRuntime.attachService((Service) servicePlugin, dlPluginPackage, service);
            Bundle bundle = new Bundle();
            bundle.putInt("extra.from", 1);
            // onCreate comes last, so the plugin already has its host, its package and its base
            // context when its own setup runs.
            servicePlugin.onCreate();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure stops the host service instead of leaving it running with no working
            // plugin behind it.
            service.stopSelf();
        }
    }
}
