/*
 * Sets the status bar color and picks dark or light status bar icons for an activity or window. It
 * tries, in turn, an int or boolean setStatusBarDarkIcon method on Activity, a statusBarColor
 * field on the window's layout params, a flag in the params' meizuFlags field, and the platform
 * light-status-bar visibility flag. The static initializer looks up these reflective handles once;
 * any that is missing stays null, or 0 for the flag, and the methods branch on that. Each method
 * except getColorBrightness first offers the call to the PatchProxy redirect and skips its own
 * body when the redirect handles it.
 */
package com.cyrotec.app.mass.ymt_main.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusbarColorUtils {

    /**
     * Activity method taking an int; null when the running platform lacks it, and when present
     * setStatusBarColor uses only it.
     */
    private static Method darkIconIntMethod;
    private static Method darkIconBoolMethod;
    /**
     * Public statusBarColor field of the layout params; null sends setStatusBarColor down the
     * icon-only path and makes setStatusBarColorField do nothing.
     */
    private static Field statusBarColorField;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Value of SYSTEM_UI_FLAG_LIGHT_STATUS_BAR read by reflection; it stays 0 when the lookup
     * fails, which makes setSystemUiDarkIcon change nothing.
     */
    private static int lightStatusBarFlag;

    static {
        // Runs once when the class loads, so the handles are set before any public method runs.
        initReflection();
    }

    private static void initReflection() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15399, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each lookup has its own try, so one missing member does not stop the others from being
        // found.
        try {
            darkIconIntMethod = Activity.class.getMethod("setStatusBarDarkIcon", Integer.TYPE);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            darkIconBoolMethod = Activity.class.getMethod("setStatusBarDarkIcon", Boolean.TYPE);
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        }
        try {
            statusBarColorField = WindowManager.LayoutParams.class.getField("statusBarColor");
        } catch (NoSuchFieldException e3) {
            e3.printStackTrace();
        }
        try {
            lightStatusBarFlag = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR").getInt(null);
        } catch (NoSuchFieldException e4) {
            e4.printStackTrace();
        } catch (IllegalAccessException e5) {
            e5.printStackTrace();
        }
    }

    /**
     * Weights red, green and blue by 38, 75 and 15, which sum to 128, so the shift by 7 gives a
     * weighted mean in 0..255 and alpha is ignored. White 0xFFFFFF gives 255*128>>7 = 255; pure
     * red 0xFF0000 gives 255*38 = 9690, and 9690>>7 = 75.
     */
    public static int getColorBrightness(int color) {
        return ((((((color & 16711680) >> 16) * 38) + (((65280 & color) >> 8) * 75)) + ((color & 255) * 15)) >> 7) + 0;
    }

    /**
     * True only when the weighted brightness is strictly under threshold; pure red (75) is below
     * 80 but not below 75.
     */
    public static boolean isBrightnessBelow(int color, int threshold) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(color), new Integer(threshold)}, null, changeQuickRedirect, true, 15400, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : getColorBrightness(color) < threshold;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(color)}, null, changeQuickRedirect, true, 15401, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The int method gets the raw color, and whether it succeeds or throws, the method returns
        // without trying the other paths.
        if (darkIconIntMethod != null) {
            try {
                darkIconIntMethod.invoke(activity, Integer.valueOf(color));
                return;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            } catch (InvocationTargetException e2) {
                e2.printStackTrace();
                return;
            }
        }
        // Under 50 counts as true; black gives 0 and true, pure red gives 75 and false. The result
        // is then passed on as the dark flag.
        boolean isBrightnessBelow = isBrightnessBelow(color, 50);
        if (statusBarColorField == null) {
            setStatusBarDarkIcon(activity, isBrightnessBelow);
        } else {
            // Passing the same value twice means the window-level icon path runs only for colors
            // under 50, and only when the boolean Activity method is absent.
            setStatusBarDarkIconInternal(activity, isBrightnessBelow, isBrightnessBelow);
            setWindowStatusBarColor(activity.getWindow(), color);
        }
    }

    public static void setWindowStatusBarColor(Window window, int color) {
        if (PatchProxy.proxy(new Object[]{window, new Integer(color)}, null, changeQuickRedirect, true, 15402, new Class[]{Window.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Any exception from either step is printed and swallowed, so callers get no failure
        // signal.
        try {
            setStatusBarColorField(window, color);
            // From API 23 on, the light-status-bar flag is always set here, whatever the color.
            if (Build.VERSION.SDK_INT > 22) {
                setSystemUiDarkIcon(window.getDecorView(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(dark ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15403, new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // windowFallback is true, so the window path runs whenever the boolean Activity method is
        // missing.
        setStatusBarDarkIconInternal(activity, dark, true);
    }

    /**
     * Reads the int mask named fieldName from the params, then sets or clears it in meizuFlags.
     * Returns true only when meizuFlags actually changed; any failure returns false. setAttributes
     * is not called here.
     */
    private static boolean setMeizuDarkIconFlag(WindowManager.LayoutParams layoutParams, String fieldName, boolean dark) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutParams, fieldName, new Byte(dark ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15404, new Class[]{WindowManager.LayoutParams.class, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            Field declaredField = layoutParams.getClass().getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            int flag = declaredField.getInt(layoutParams);
            Field declaredField2 = layoutParams.getClass().getDeclaredField("meizuFlags");
            declaredField2.setAccessible(true);
            int meizuFlags = declaredField2.getInt(layoutParams);
            // Setting ORs the mask in, and clearing ANDs with its complement, so the other bits in
            // the flags survive.
            int newMeizuFlags = dark ? meizuFlags | flag : (~flag) & meizuFlags;
            if (meizuFlags == newMeizuFlags) {
                return false;
            }
            declaredField2.setInt(layoutParams, newMeizuFlags);
            return true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
            return false;
        } catch (IllegalArgumentException e3) {
            e3.printStackTrace();
            return false;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    private static void setSystemUiDarkIcon(View view, boolean dark) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(dark ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15405, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the light-status-bar bit is toggled and other visibility bits are kept;
        // setSystemUiVisibility is skipped when nothing changed.
        int systemUiVisibility = view.getSystemUiVisibility();
        int visibility = dark ? lightStatusBarFlag | systemUiVisibility : systemUiVisibility & (~lightStatusBarFlag);
        if (visibility != systemUiVisibility) {
            view.setSystemUiVisibility(visibility);
        }
    }

    private static void setStatusBarColorField(Window window, int color) {
        if (PatchProxy.proxy(new Object[]{window, new Integer(color)}, null, changeQuickRedirect, true, 15406, new Class[]{Window.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (statusBarColorField != null) {
            try {
                // The params are written and pushed back with setAttributes only when the color
                // differs, which avoids a needless window update.
                if (statusBarColorField.getInt(attributes) != color) {
                    statusBarColorField.set(attributes, Integer.valueOf(color));
                    window.setAttributes(attributes);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setWindowDarkIcon(Window window, boolean dark) {
        if (PatchProxy.proxy(new Object[]{window, new Byte(dark ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15407, new Class[]{Window.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Below API 23 the light-status-bar visibility flag is not used, so only the reflected
        // params flag is tried.
        if (Build.VERSION.SDK_INT < 23) {
            setMeizuDarkIconFlag(window.getAttributes(), "MEIZU_FLAG_DARK_STATUS_BAR_ICON", dark);
            return;
        }
        View decorView = window.getDecorView();
        if (decorView != null) {
            setSystemUiDarkIcon(decorView, dark);
            // After the icons are switched, the status bar color is set to 0, which as ARGB is
            // fully transparent, when the color field exists.
            setStatusBarColorField(window, 0);
        }
    }

    public static void setLegacyDarkIcon(Activity activity, boolean dark) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(dark ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15408, new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // When dark is true on an API below 23, nothing happens. Both branches replace the whole
        // visibility value, which drops any flags set earlier.
        if (dark) {
            if (Build.VERSION.SDK_INT >= 23) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * dark picks dark icons. windowFallback decides whether the window-level path runs when the
     * boolean Activity method is absent. When that method exists, nothing else runs.
     */
    private static void setStatusBarDarkIconInternal(Activity activity, boolean dark, boolean windowFallback) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(dark ? (byte) 1 : (byte) 0), new Byte(windowFallback ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15409, new Class[]{Activity.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // When the boolean Activity method exists, it alone is used, and any error ends the call
        // silently.
        if (darkIconBoolMethod != null) {
            try {
                darkIconBoolMethod.invoke(activity, Boolean.valueOf(dark));
                return;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            } catch (InvocationTargetException e2) {
                e2.printStackTrace();
                return;
            }
        }
        if (windowFallback) {
            setWindowDarkIcon(activity.getWindow(), dark);
        }
    }
}
