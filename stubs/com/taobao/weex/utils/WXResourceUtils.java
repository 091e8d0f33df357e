// Stand-in for the Weex SDK (com.taobao.weex): colours of page styles.
package com.taobao.weex.utils;

import android.graphics.Color;

public class WXResourceUtils {
    /** The colour a style string names, or Integer.MIN_VALUE when it names none. */
    public static int getColor(String color) {
        if (color == null || color.trim().isEmpty()) {
            return Integer.MIN_VALUE;
        }
        String c = color.trim();
        try {
            if (c.startsWith("#") && c.length() == 4) {
                c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
            }
            if (c.startsWith("rgb")) {
                String[] parts = c.substring(c.indexOf('(') + 1, c.indexOf(')')).split(",");
                int r = Integer.parseInt(parts[0].trim());
                int g = Integer.parseInt(parts[1].trim());
                int b = Integer.parseInt(parts[2].trim());
                int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(a, r, g, b);
            }
            return Color.parseColor(c);
        } catch (RuntimeException e) {
            return Integer.MIN_VALUE;
        }
    }
}
