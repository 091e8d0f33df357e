/*
 * Acts as the process's Application class and hands the real work to a YMTApp it creates itself.
 * In attachBaseContext it starts PluginManager and, in the main process only, loads plugins when
 * they are not ready. It then builds YMTApp and calls its attachBaseContext by reflection with the
 * same base context. Each later lifecycle callback runs super and then the same callback on that
 * object. Startup errors go to EventHandler.logHandlerException through catch-clause join points
 * built in the static initializer.
 */
package com.cyrotec.app.hotfix;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.YMTApp;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HotfixWapperApp extends Application {

    /**
     * When true, the constructors of the IntroduceActivity helper classes print
     * AntilazyLoad.class.
     */
    public static boolean debugMode = false;
    /**
     * When set, classes that are hot-fix targets print the AntilazyLoad class in their
     * constructors, so the patch dex is referenced from them. Off in this build.
     */
    public static boolean printAntilazyLoad = false;
    // The same flag under the names other hot-fix targets read.
    public static boolean needAntilazyLoad = false;
    public static boolean antilazyLoadEnabled = false;
    public static boolean antilazyEnabled = false;

    /**
     * Set only in attachBaseContext. The platform calls that before onCreate and the other
     * callbacks, which all use this field.
     */
    Application realApp;

    @Override
    protected void attachBaseContext(Context base) {
        // Runs first so the base context is in place before getPackageName, getClassLoader and
        // getSystemService are used.
        super.attachBaseContext(base);
        // One is CPU time on this thread and the other is wall-clock time. For example, 120 ms
        // "use time" against 300 ms "wait time" means 180 ms went to other threads or to waiting.
        long sStart = SystemClock.currentThreadTimeMillis();
        long mStart = System.currentTimeMillis();

        PluginManager.getInstance().init(base, false, "dynamicload", 267);
        // Plugins load only when the current process name equals the package name, so a process
        // such as "pkg:remote" skips it. A null process name also fails the equals check.
        if ((!PluginManager.getInstance().isPluginsReady())
                && getPackageName().equals(getProcessName(this))) {
            initPlugins(base);
        }

        logMessage(getClassLoader());

        realApp = new YMTApp();
        try {
            // getDeclaredMethod finds only a method YMTApp itself declares. setAccessible is
            // needed because attachBaseContext is protected.
            Method method = YMTApp.class
                    .getDeclaredMethod("attachBaseContext", Context.class);
            method.setAccessible(true);
            method.invoke(realApp, base);
        } catch (Exception e) {
            JoinPoint catchPoint = Factory.makeJP(attachErrorPoint, this, null, e);
            EventHandler.getInstance().logHandlerException(catchPoint);
            e.printStackTrace();
            // Any failure here is logged and then rethrown, which stops application startup.
            throw new RuntimeException(e);
        }

        logMessage("use time: " + (SystemClock.currentThreadTimeMillis() - sStart));
        logMessage("wait time: " + (System.currentTimeMillis() - mStart));

    }

    /**
     * A plugin-loading failure is only logged, and startup goes on.
     */
    private void initPlugins(Context base) {
        try {
            PluginManager.getInstance().loadPlugins();
        } catch (Exception e) {
            JoinPoint catchPoint = Factory.makeJP(pluginErrorPoint, this, null, e);
            EventHandler.getInstance().logHandlerException(catchPoint);
            e.printStackTrace();
        }
    }

    private String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        // "activity" is the ACTIVITY_SERVICE key. The loop scans running processes for this pid
        // and returns null when none matches.
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        Iterator iterator = activityManager.getRunningAppProcesses().iterator();

        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) iterator.next();
            if (info.pid == pid) {
                processName = info.processName;
                break;
            }
        }
        return processName;
    }

    private static void logMessage(Object msg) {
        System.out.println("WapperApp --> " + msg);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each forwarding callback runs super first and then the same call on realApp.
        realApp.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        realApp.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        realApp.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        realApp.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        realApp.onTrimMemory(level);
    }

    /**
     * Built by the static initializer before any instance method runs, so the catch blocks can
     * always pass them to Factory.makeJP.
     */
    private static JoinPoint.StaticPart attachErrorPoint;
    private static JoinPoint.StaticPart pluginErrorPoint;


    static {
        initCatchPoints();
    }

    private static void initCatchPoints() {
        Factory factory = new Factory("HotfixWapperApp.java", HotfixWapperApp.class);
        attachErrorPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.hotfix.HotfixWapperApp", "java.lang.Exception", "e"), 34);
        pluginErrorPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.hotfix.HotfixWapperApp", "java.lang.Exception", "e"), 45);
    }
}
