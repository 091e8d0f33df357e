package com.cyrotec.app.mass.weex.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen and display sizes in pixels, for the values a weex page renders with.
 */
public class ScreenUtil {

    private static DisplayMetrics metrics(Context context) {
        if (context instanceof Activity) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm;
        }
        return context.getResources().getDisplayMetrics();
    }

    /** Width of the whole screen. */
    public static int getScreenWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Width of the area the activity is shown in. */
    public static int getDisplayWidth(Context context) {
        return context == null ? 0 : metrics(context).widthPixels;
    }

    /** Height of the area the activity is shown in. */
    public static int getDisplayHeight(Context context) {
        return context == null ? 0 : metrics(context).heightPixels;
    }
}
