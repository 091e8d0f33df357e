package com.cyrotec.app.plugin.common.util;

import android.app.Activity;

/**
 * Dark or light status bar text.
 */
public class StatusbarColorUtils {
    /**
     * dark true gives dark text (for a light status bar), false light text.
     */
    public static void setStatusBarTextColor(Activity activity, boolean dark) {
        StatusBarUtil.setAndroidNativeLightStatusBar(activity, dark);
    }
}
