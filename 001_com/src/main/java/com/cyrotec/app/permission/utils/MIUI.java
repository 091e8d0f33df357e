/*
 * Detects Xiaomi devices and opens this app's permission screen in the MIUI security center,
 * picking the screen from the MIUI version read from a system property. Every method first hands
 * its arguments to PatchProxy with its own index; when the result reports isSupported, that result
 * is returned and the body is skipped. Each launch helper checks Rom.isIntentResolvable before
 * starting an activity, so an unresolvable intent silently does nothing. A separate pair of
 * helpers flips a static flag in miui.os.Build by reflection around a WindowManager.addView call.
 */
package com.cyrotec.app.permission.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

public class MIUI {
    /**
     * Shared by every PatchProxy call in this class and never assigned here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // MIUI 版本号
    private static final String MIUI_V5 = "V5";
    private static final String MIUI_V6 = "V6";
    private static final String MIUI_V7 = "V7";
    private static final String MIUI_V8 = "V8";
    private static final String MIUI_V9 = "V9";
    // MIUI 版本号系统属性
    private static final String miuiVersionProp = "ro.miui.ui.version.name";

    /**
     * 判断是否为MIUI
     */
    public static boolean isMiui() {
        // 1907 is this method's PatchProxy index; the methods use distinct indices 1907 through
        // 1914.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1907, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only the exact, case-sensitive manufacturer string is compared; the MIUI version
        // property plays no part.
        return Build.MANUFACTURER.equals("Xiaomi");
    }

    /**
     * 获取 MIUI 版本号
     */
    private static String getMiuiVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1908, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return Rom.getSystemProperty(miuiVersionProp);
    }

    /**
     * 根据版本号跳转权限页面
     */
    public static void openPermissionSettings(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1909, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        String version = getMiuiVersion();
        // A String switch throws NullPointerException on null, so getMiuiVersion must return
        // non-null here. Any value outside V5 to V9, for example V10 or an empty string, matches
        // no case and nothing is opened.
        switch (version) {
            case MIUI_V5:
                openAppDetailsSettings(activity);
                break;
            case MIUI_V6:
            case MIUI_V7:
                openAppPermissionEditor(activity);
                break;
            case MIUI_V8:
            case MIUI_V9:
                openPermissionEditorFallback(activity);
                break;
        }
    }

    private static void openAppDetailsSettings(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1910, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        String packageName = activity.getPackageName();
        Intent detailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme URI points the generic details screen at this app's own entry.
        detailsIntent.setData(Uri.fromParts("package", packageName, null));
        detailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Rom.isIntentResolvable(detailsIntent, activity)) {
            activity.startActivity(detailsIntent);
        }
    }

    /**
     * 打开应用权限编辑页（显式启动）
     */
    private static void openAppPermissionEditor(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1911, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        // Explicit component in the security center; if that activity is absent, the resolvability
        // check below fails and no screen opens.
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Rom.isIntentResolvable(intent, activity)) {
            activity.startActivity(intent);
        }
    }

    /**
     * 打开权限编辑页（显式启动不可用时改为按包名启动）
     */
    private static void openPermissionEditorFallback(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1912, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        // Same action and extra as openAppPermissionEditor, but a different activity class inside
        // the security center.
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Rom.isIntentResolvable(intent, activity)) {
            activity.startActivity(intent);
        } else {
            // 备用方案
            Intent fallback = new Intent("miui.intent.action.APP_PERM_EDITOR");
            fallback.setPackage("com.miui.securitycenter");
            fallback.putExtra("extra_pkgname", activity.getPackageName());
            fallback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Rom.isIntentResolvable(fallback, activity)) {
                activity.startActivity(fallback);
            }
        }
    }


    /**
     * 临时将 MIUI 标记为国际版后向 WindowManager 添加 View
     */
    private static void addViewWithInternationalFlag(WindowManager wm, View view, WindowManager.LayoutParams params) {
        if (PatchProxy.proxy(new Object[]{wm, view, params}, null, changeQuickRedirect, true, 1913, new Class[]{WindowManager.class, View.class, WindowManager.LayoutParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is true only while addView runs. If addView throws, the reset below is skipped
        // and the flag stays true.
        setInternationalBuildFlag(true);
        wm.addView(view, params);
        setInternationalBuildFlag(false);
    }


    private static void setInternationalBuildFlag(boolean value) {
        // The boolean is packed as byte 1 or 0 in the argument array, while the declared parameter
        // type stays Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{value ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, 1914, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Class<?> miuiBuildClass = Class.forName("miui.os.Build");
            Field field = miuiBuildClass.getDeclaredField("IS_INTERNATIONAL_BUILD");
            field.setAccessible(true);
            // A null target makes setBoolean write a static field; setAccessible lets it reach a
            // non-public one.
            field.setBoolean(null, value);
        } catch (Exception e) {
            // Any failure is caught and logged, and the flag is left as it was. Examples are the
            // class being absent off MIUI, the field missing, or the field being final.
            LocalLog.log(e, "com/ymt360/app/permission/utils/MIUI");
            e.printStackTrace();
        }
    }


}
