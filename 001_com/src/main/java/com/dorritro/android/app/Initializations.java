package com.dorritro.android.app;

import android.content.Context;

import com.dorritro.android.app.configs.SdkConfigs;

/**
 * Sets up the loan pages: the partner's app key, and whether the test server is used.
 */
public class Initializations {
    public static void a(Context context, String appKey) {
        SdkConfigs.setAppKey(appKey);
    }

    public static void a(boolean debug) {
        SdkConfigs.useTestServer = debug;
    }
}
