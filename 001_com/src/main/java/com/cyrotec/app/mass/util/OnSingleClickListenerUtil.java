/*
 * Treats a click as fast when it comes at most 500 ms after the previous call from any caller,
 * since the timestamp is static.
 */
package com.cyrotec.app.mass.util;

public class OnSingleClickListenerUtil {
    private static long lastClickTime = 0;
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFast = (currentTime - lastClickTime > 500) ? false : true;
        lastClickTime = System.currentTimeMillis();
        return isFast;
    }
}
