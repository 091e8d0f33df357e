/*
 * Lifecycle contract that a plugin service class implements so a host Service can drive it. Apart
 * from attach, the methods follow Service's own callbacks with the same parameters and return
 * types.
 */
package com.cyrotec.app.dynamicload.platforms;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.cyrotec.app.dynamicload.core.DLPluginPackage;

public interface DLServicePlugin {

    /**
     * DLServiceProxyImpl calls this right after building the plugin, passing the host service and
     * the plugin's package.
     */
    public abstract void attach(Service service, DLPluginPackage pluginPackage);

    /**
     * Called after attach and after PluginRuntime.attachService has set the plugin's base context.
     */
    public abstract void onCreate();

    public abstract void onStart(Intent intent, int startId);

    public abstract int onStartCommand(Intent intent, int flags, int startId);

    public abstract IBinder onBind(Intent intent);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onDestroy();

    public abstract void onLowMemory();

    public abstract void onTrimMemory(int level);

    public abstract boolean onUnbind(Intent intent);

    public abstract void onRebind(Intent intent);

    public abstract void onTaskRemoved(Intent rootIntent);

}
