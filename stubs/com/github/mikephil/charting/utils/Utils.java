// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
// Text measuring and dp/pixel conversion for the charts.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

public abstract class Utils {

    /**
     * Reads the system display density directly, so no setup is needed, unlike MPAndroidChart,
     * whose conversions return the input unchanged until Utils.init supplies display metrics.
     */
    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static float convertDpToPixel(float dp) {
        return dp * density();
    }

    public static float convertPixelsToDp(float px) {
        return px / density();
    }

    public static int calcTextWidth(Paint paint, String text) {
        return text == null ? 0 : (int) paint.measureText(text);
    }

    public static int calcTextHeight(Paint paint, String text) {
        Rect r = new Rect();
        if (text != null) {
            paint.getTextBounds(text, 0, text.length(), r);
        }
        return r.height();
    }

    public static FSize calcTextSize(Paint paint, String text) {
        return new FSize(calcTextWidth(paint, text), calcTextHeight(paint, text));
    }

    public static FSize getSizeOfRotatedRectangleByDegrees(float width, float height, float degrees) {
        double radians = Math.toRadians(degrees);
        return new FSize(
                (float) Math.abs(width * Math.cos(radians)) + (float) Math.abs(height * Math.sin(radians)),
                (float) Math.abs(width * Math.sin(radians)) + (float) Math.abs(height * Math.cos(radians)));
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
