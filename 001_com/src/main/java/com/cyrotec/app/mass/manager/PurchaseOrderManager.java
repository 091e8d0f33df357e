/*
 * Picks one of three fixed long values by the app's release type when the instance is built, and
 * lets callers test a value against it. The holder class creates that single instance on the first
 * getInstance call.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.application.BaseYMTApp;

public class PurchaseOrderManager {
    private static final long ENV0_KEY = 379041801886149L;
    private static final long ENV1_KEY = 670665880046158L;
    private static final long ENV2_KEY = 897932801886124L;
    private final long orderKey;

    private static class SingletonHolder {
        private static final PurchaseOrderManager INSTANCE = new PurchaseOrderManager();
    }

    public static PurchaseOrderManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean matchesOrderKey(long value) {
        return orderKey == value;
    }

    private PurchaseOrderManager() {
        // Release types 0 and 1 each pick their own value; any other type takes the third.
        if (BaseYMTApp.getApp().getReleaseType() == 0) {
            orderKey = ENV0_KEY;
        } else if (BaseYMTApp.getApp().getReleaseType() == 1) {
            orderKey = ENV1_KEY;
        } else {
            orderKey = ENV2_KEY;
        }
    }
}
