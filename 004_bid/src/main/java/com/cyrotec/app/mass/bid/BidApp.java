/*
 * Exposes the running application through a static getter; the instance is set in onCreate and is
 * null before that, and it is used to read resources outside an activity.
 */
package com.cyrotec.app.mass.bid;

import com.cyrotec.app.plugin.common.YmtPluginApp;

public class BidApp extends YmtPluginApp {
    // 保存自身实例
    private static BidApp instance;

    public static BidApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
