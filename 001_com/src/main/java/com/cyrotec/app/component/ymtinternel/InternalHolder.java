/*
 * Process-wide store for the settings handed over in init(Config); other internal classes read the
 * application, logger, JSON converter, path lists and interceptor through getInstance(). Every
 * getter returns null or false until init has run, and a second init overwrites every field.
 */
package com.cyrotec.app.component.ymtinternel;

import android.app.Application;

import com.cyrotec.app.component.Config;
import com.cyrotec.app.component.IActivityProvider;
import com.cyrotec.app.component.IJsonConverter;
import com.cyrotec.app.component.ILogger;
import com.cyrotec.app.component.Interceptor.IPageInterceptor;

import java.util.List;

public class InternalHolder {
    private boolean debugMode;
    private boolean testMode;

    private ILogger logger;
    private Application application;
    private IActivityProvider activityProvider;
    private IJsonConverter jsonConverter;
    private List<String> pathList;
    private List<String> tabList;
    private IPageInterceptor pageInterceptor;

    public static InternalHolder getInstance() {
        return Inner.instance;
    }

    public IActivityProvider getActivityProvider() {
        return activityProvider;
    }

    public Application getApplication() {
        return application;
    }

    public List<String> getTabList() {
        return tabList;
    }

    public IJsonConverter getJsonConverter() {
        return jsonConverter;
    }

    public List<String> getPathList() {
        return pathList;
    }

    public ILogger getLogger() {
        return logger;
    }

    public IPageInterceptor getPageInterceptor() {
        return pageInterceptor;
    }

    public void init(Config config) {
        this.application = config.getApplication();
        this.debugMode = config.isDebuggable();
        this.logger = config.getLogger();
        // testMode takes the config's intercept flag, and isTestMode reports exactly that flag.
        this.testMode = config.isInterceptEnabled();
        this.activityProvider = config.getActivityProvider();
        this.jsonConverter = config.getJsonConverter();
        // pathList holds the config's blocked paths and tabList its allowed paths, so getPathList
        // and getTabList return those two lists.
        this.pathList = config.getBlockedPaths();
        this.pageInterceptor = config.getPageInterceptor();
        this.tabList = config.getAllowedPaths();
    }

    public boolean isTestMode() {
        return testMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Lazy holder: the JVM builds instance once, when getInstance first touches Inner, and class
     * initialization makes that thread-safe without explicit locking.
     */
    private static class Inner {
        final static InternalHolder instance = new InternalHolder();
    }


}
