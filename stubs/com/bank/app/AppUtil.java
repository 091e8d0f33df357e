// Stand-in for the Agricultural Bank app launcher library: the bank's app is never installed
// here, so payment falls back to the bank's web page.
package com.bank.app;

import android.app.Activity;

public class AppUtil {
    public static boolean isAppInstalled(Activity activity) {
        return false;
    }

    public static void startApp(Activity activity, String packageName, String returnActivity, String action, String token) {
    }
}
