/*
 * Makes a window's status bar transparent and reports the status bar height in pixels. The
 * Activity and Dialog entry points reject null and hand their Window to
 * makeWindowStatusBarTransparent, which chooses by API level. On 4.4 it sets the translucent flag,
 * and from 5.0 it uses full transparency through system UI flags and setStatusBarColor. It returns
 * false below 4.4 or when the window or decor view is missing. getStatusBarHeight reads a system
 * dimension once and caches it in a static field.
 */
package com.cyrotec.app.mass.live.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 状态栏的工具类
 */

public class StatusBarUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached height in pixels; 0 means not yet read, so a lookup that yields 0 is repeated on
     * every call.
     */
    private static int statusBarHeight = 0;

    /**
     * 把Window中的状态栏设置成透明状态
     *
     */
    public static boolean makeWindowStatusBarTransparent(Window window) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{window}, null, changeQuickRedirect, true, 2056, new Class[]{Window.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // 如果window为空
        if (window == null) {
            return false;
        }

        // 如果SDK版本小于4.4
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }

        // 如果SDK版本小于5.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, so on API 19 and 20 the translucent flag
            // is the only option and counts as success.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return true;
        }

        // 如果DecorView为空
        if (window.getDecorView() == null) {
            return false;
        }

        // 清除半透明的状态栏样式
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置系统UI可见性
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // 由Window绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 设置状态栏颜色为透明
        window.setStatusBarColor(Color.TRANSPARENT);
        // setStatusBarColor takes effect only with FLAG_TRANSLUCENT_STATUS cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, which is why those flags change first.
        // LAYOUT_FULLSCREEN lets content draw beneath the bar, so callers may need
        // getStatusBarHeight for padding.
        return true;
    }

    /**
     * 把Activity中的状态栏设置成透明状态
     *
     * @param activity 目标Activity
     */
    public static boolean makeActivityStatusBarTransparent(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2057, new Class[]{Activity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // 如果activity为空
        if (activity == null) {
            // Null is rejected before getWindow; otherwise the Window method's result is returned
            // unchanged.
            return false;
        }
        // 把Window中的状态栏设置成透明状态
        return makeWindowStatusBarTransparent(activity.getWindow());
    }

    /**
     * 把Dialog中的状态栏设置成透明状态
     *
     * @param dialog 目标Dialog
     */
    public static boolean makeDialogStatusBarTransparent(Dialog dialog) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dialog}, null, changeQuickRedirect, true, 2058, new Class[]{Dialog.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // 如果dialog为空
        if (dialog == null) {
            // Dialog windows take the same path; for example, a non-null dialog on API 21 whose
            // window has a decor view yields true.
            return false;
        }
        // 把Window中的状态栏设置成透明状态
        return makeWindowStatusBarTransparent(dialog.getWindow());
    }

    /**
     * 获取状态栏的高度
     *
     */
    public static int getStatusBarHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2059, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Resources.getSystem reads framework resources without a Context. If getIdentifier finds
        // no such name it returns 0, and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        if (statusBarHeight == 0) {
            // 获取系统资源
            Resources systemResources = Resources.getSystem();
            // 获取资源ID
            int statusBarHeightResId = systemResources.getIdentifier("status_bar_height", "dimen", "android");
            // 获得状态栏高度
            statusBarHeight = systemResources.getDimensionPixelSize(statusBarHeightResId);
        }
        // 返回状态栏高度
        return statusBarHeight;
    }
}
