/*
 * Application class that stores the most recently created instance in a static field during
 * onCreate.
 */
package com.cyrotec.app.mass.phone_book;

import com.cyrotec.app.plugin.common.YmtPluginApp;

/**
 * 插件基类 Application
 */
public class PhoneBookApp extends YmtPluginApp {

    public static PhoneBookApp instance;

    /**
     * Returns null until onCreate has run.
     */
    public static PhoneBookApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
