package com.lorritor.util;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales the SDK's layouts to a design width: after match, one dp of the layouts is
 * screenWidth / designWidth pixels.
 */
public class ScreenAdapter {
    private static float systemDensity;
    private static float systemScaledDensity;

    public static void setup(Application application) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        if (systemDensity == 0) {
            systemDensity = metrics.density;
            systemScaledDensity = metrics.scaledDensity;
        }
    }

    /**
     * @param designWidth width of the design in dp (type 1) or px (type 0)
     * @param type        1: design width in dp; 0: in pixels
     * @param orientation 0: width is the screen's short side
     */
    public static void match(Context context, float designWidth, int type, int orientation) {
        if (systemDensity == 0 || designWidth <= 0) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = orientation == 0 ? Math.min(metrics.widthPixels, metrics.heightPixels) : metrics.widthPixels;
        float density = type == 1 ? width / designWidth : width / designWidth * systemDensity / systemDensity;
        metrics.density = density;
        metrics.scaledDensity = density * (systemScaledDensity / systemDensity);
        metrics.densityDpi = (int) (160 * density);
    }
}
