/*
 * Keeps the running news application object in a static field so other code can reach it.
 */
package com.cyrotec.app.mass.news;

import com.cyrotec.app.plugin.common.YmtPluginApp;

public class YMTNewsApp extends YmtPluginApp {
    static YMTNewsApp instance;
    public static YMTNewsApp getInstance(){
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line has run, getInstance returns null.
        instance = this;
    }
}
