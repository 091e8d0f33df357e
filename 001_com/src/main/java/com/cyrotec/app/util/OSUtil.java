/*
 * Identifies the vendor ROM by reading system properties through reflection on
 * android.os.SystemProperties, and opens the app's notification settings. Every check reads the
 * properties afresh on each call. getRomVersionName and getRomDisplayName try the checks in a
 * fixed order and report the first match. isFlyme tests the build display id through a static
 * helper. The other checks test whether vendor-specific properties are present and non-empty. The
 * instance holds no state, so getInstance only provides a shared object to call through.
 */
package com.cyrotec.app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;

import java.lang.reflect.Method;

/**
 * 通过系统属性识别厂商 ROM 及其版本
 */
public class OSUtil {
    /**
     * Private so that instances come only from getInstance.
     */
    private OSUtil() {
    }

    // 用于判断是否为魅族 Flyme
    private static final String DISPLAY_ID_PROP = "ro.build.display.id";

    @SuppressLocalLog
    private static String getDisplayId() {

        // Calls the two-argument get with an empty default. Both a missing property and a
        // reflection failure therefore yield an empty string, never null.
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            return (String) clazz.getMethod("get", String.class, String.class)
                    .invoke(clazz, DISPLAY_ID_PROP, "");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static final OSUtil getInstance() {

        if (instance == null) {
            synchronized (OSUtil.class) {
                if (instance == null) {
                    instance = new OSUtil();
                }
            }

        }
        return instance;
    }


    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile OSUtil instance;

    private final static String MIUI_VERSION_CODE_PROP = "ro.miui.ui.version.code";
    private final static String MIUI_VERSION_NAME_PROP = "ro.miui.ui.version.name";
    /***
     * 获取版本信息
     */
    private final static String EMUI_VERSION_PROP = "ro.build.version.emui";
    private final static String OPPO_VERSION_PROP = "ro.build.version.opporom";
    private final static String VIVO_VERSION_PROP = "ro.vivo.os.version";
    private final static String LETV_VERSION_PROP = "ro.letv.eui";

    /**
     * 获取系统属性值
     *
     * @param propName 属性名
     * @return 属性值
     */
    private Object getSystemProperty(String propName) {
        // Calls the one-argument get. Any reflection failure is logged and returns null, which
        // hasSystemProperties treats as an absent property.
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getDeclaredMethod("get", String.class);
            return getMethod.invoke(clazz, propName);
        } catch (Exception ex) {
            LocalLog.log(ex, "com/ymt360/app/util/OSUtil");

            ex.printStackTrace();
            return null;
        }

    }

    public static boolean isFlyme() {
        // Case-insensitive substring test on the display id. An unreadable id gives an empty
        // string, so the result is false.
        return getDisplayId().toLowerCase().contains("flyme");
    }

    /**
     * 判断是否含有系统属性
     *
     * @param propName 属性名
     * @return true为包含，false为不包含
     */
    private boolean hasSystemProperties(String... propName) {
        // Every named property must be present and non-empty; the first null or empty value
        // returns false.
        final int length = propName.length;
        for (int i = 0; i < length; i++) {
            Object value = getSystemProperty(propName[i]);
            if (value == null) {
                return false;
            }
            if (value instanceof String && TextUtils.isEmpty((String) value)) {
                return false;
            }
        }
        return true;
    }

    public String getRomVersionName() {
        // The checks run in this order and the first true one decides. A device that satisfies
        // both isMiui and isEmui is reported with the MIUI properties. Null means no check
        // matched.
        if (isMiui()) {
            return (String) getSystemProperty(MIUI_VERSION_NAME_PROP);
        } else if (isEmui()) {
            return (String) getSystemProperty(EMUI_VERSION_PROP);
        } else if (isFlyme()) {
            // For this branch the whole display id serves as the version, since no separate
            // version property is read.
            return (String) getSystemProperty(DISPLAY_ID_PROP);
        } else if (isColorOs()) {
            return (String) getSystemProperty(OPPO_VERSION_PROP);
        } else if (isFuntouchOs()) {
            return (String) getSystemProperty(VIVO_VERSION_PROP);
        } else if (isEui()) {
            return (String) getSystemProperty(LETV_VERSION_PROP);
        } else {
            return null;
        }

    }


    public String getRomDisplayName() {
        if (isMiui()) {
            // Same order as getRomVersionName, plus a prefix. For example, a device where
            // EMUI_VERSION_PROP is set and the MIUI properties are not gets "EMUI " followed by
            // that property's value.
            return "MIUI " + getSystemProperty(MIUI_VERSION_NAME_PROP);
        } else if (isEmui()) {
            return "EMUI " + getSystemProperty(EMUI_VERSION_PROP);
        } else if (isFlyme()) {
            return "Flyme " + getSystemProperty(DISPLAY_ID_PROP);
        } else if (isColorOs()) {
            return "ColorOS " + getSystemProperty(OPPO_VERSION_PROP);
        } else if (isFuntouchOs()) {
            return "FuntouchOS " + getSystemProperty(VIVO_VERSION_PROP);
        } else if (isEui()) {
            return "EUI " + getSystemProperty(LETV_VERSION_PROP);
        } else {
            return null;
        }

    }

    public boolean isColorOs() {
        return hasSystemProperties(OPPO_VERSION_PROP);
    }

    public boolean isEmui() {
        return hasSystemProperties(EMUI_VERSION_PROP);
    }

    public boolean isEui() {
        return hasSystemProperties(LETV_VERSION_PROP);
    }

    public boolean isFuntouchOs() {
        return hasSystemProperties(VIVO_VERSION_PROP);
    }

    public boolean isMiui() {
        // Requires both the version code and the version name properties to be set.
        return hasSystemProperties(MIUI_VERSION_CODE_PROP, MIUI_VERSION_NAME_PROP);
    }

    /*
     * 当前应用是否开启了通知
     */
    public boolean areNotificationsEnabled2() {
        // Checks the app as a whole through the application context, not any single channel.
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(BaseYMTApp.getAppContext());
        return notificationManagerCompat.areNotificationsEnabled();
    }

    public void openNotificationSettings(Context context) {
        // From API level 26 the package is passed in the extra android.provider.extra.APP_PACKAGE.
        // Older releases get the app_package and app_uid extras instead, under the same action
        // string.
        if (Build.VERSION.SDK_INT >= 26) {
            // android 8.0引导
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            //跳转到当前应用的通知设置界面
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        }
    }

    // The same checks under the names the callers use.

    public boolean isMIUI() {
        return isMiui();
    }

    public boolean isEMUI() {
        return isEmui();
    }

    public boolean isColorOS() {
        return isColorOs();
    }

    public boolean isFuntouchOS() {
        return isFuntouchOs();
    }

    /**
     * getRomVersion and getVersion both return the bare version, while getSystemVersion returns
     * the prefixed display name.
     */
    public String getRomVersion() {
        return getRomVersionName();
    }

    public String getVersion() {
        return getRomVersionName();
    }

    public String getSystemVersion() {
        return getRomDisplayName();
    }

    /**
     * One of the large vendors' ROMs: MIUI, EMUI, Flyme, ColorOS or FuntouchOS.
     */
    public boolean isCustomRom() {
        // isEui is left out here and reported separately by isOtherCustomRom.
        return isMiui() || isEmui() || isFlyme() || isColorOs() || isFuntouchOs();
    }

    /**
     * Another vendor ROM that names itself by a property of its own (EUI).
     */
    public boolean isOtherCustomRom() {
        return isEui();
    }
}
