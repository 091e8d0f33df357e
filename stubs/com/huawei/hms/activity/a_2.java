// Stand-in for the Huawei HMS push SDK (not served by any registry): no token is issued (getToken answers empty); HmsMessageService gets onNewToken/onMessageReceived from the intents it is started with.
package com.huawei.hms.activity;

import android.os.Build;
import android.view.WindowManager;

/**
 * Window helper of the HMS activity kit.
 */
public class a_2 {
    /**
     * Sets how the window uses the display cutout area (a WindowManager.LayoutParams
     * LAYOUT_IN_DISPLAY_CUTOUT_MODE_* value).
     */
    public static void a(WindowManager.LayoutParams params, int cutoutMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = cutoutMode;
        }
    }
}
