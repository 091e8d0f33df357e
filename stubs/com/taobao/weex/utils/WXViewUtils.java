// Stand-in for the Weex SDK (com.taobao.weex): the screen's sizes.
package com.taobao.weex.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class WXViewUtils {
    private static int sScreenWidth;
    private static int sScreenHeight;

    private static DisplayMetrics metrics(Context context) {
        return context == null ? null : context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics m = metrics(context);
        if (m != null && (sScreenWidth == 0 || !com.taobao.weex.WXEnvironment.SETTING_FORCE_VERTICAL_SCREEN)) {
            sScreenWidth = m.widthPixels;
            if (com.taobao.weex.WXEnvironment.SETTING_FORCE_VERTICAL_SCREEN && m.heightPixels < sScreenWidth) {
                sScreenWidth = m.heightPixels;
            }
        }
        return sScreenWidth;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics m = metrics(context);
        if (m != null) {
            sScreenHeight = m.heightPixels;
        }
        return sScreenHeight;
    }

    public static int getFullScreenHeight(Context context) {
        return getScreenHeight(context);
    }

    public static float getScreenDensity(Context context) {
        DisplayMetrics m = metrics(context);
        return m == null ? 1f : m.density;
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return -1;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : -1;
    }

    public static void updateApplicationScreen(Context context) {
        DisplayMetrics m = metrics(context);
        if (m != null) {
            sScreenWidth = m.widthPixels;
            sScreenHeight = m.heightPixels;
        }
    }
}
