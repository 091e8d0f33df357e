/*
 * Sets the MIUI icon badge by building a notification and calling setMessageCount, through
 * reflection, on that notification's extraNotification field. This path runs only when the MIUI UI
 * version code is below 12 or the API level is below 26; otherwise the method does nothing.
 * Reflection failures, such as a missing field or method on non-MIUI builds, are logged and
 * swallowed.
 */
package com.cyrotec.app.plugin.common.badge.platform;

import android.app.Notification;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.badge.platform.base.BadgeInterface;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MIBadge extends BadgeInterface {

    /**
     * Reads the ro.miui.ui.version.code system property by calling the hidden SystemProperties.get
     * through reflection. A missing or non-numeric value makes parseInt throw, and the method then
     * returns 0.
     */
    private int getMiuiUiVersionCode() {
        String VersionCode = "ro.miui.ui.version.code";
        try {
            final Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            final Method getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
            final String version = String.valueOf(getMethod.invoke(systemPropertiesClass, VersionCode));
            return Integer.parseInt(version);
        } catch (final Exception e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/badge/platform/MIBadge");
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void setBadgeNumber(int badgeNumber) {
        try {
            // 较低MIUI版本或Android 8.0以下，通过extraNotification设置消息数
            int release = getMiuiUiVersionCode();
            // Because a failed version read yields 0, an unreadable version always takes this
            // path. For example, version 14 on API 30 skips it, while version 10 on API 30 takes
            // it.
            if (release < 12 || Build.VERSION.SDK_INT < 26) {
                Notification notification = new NotificationCompat.Builder(BaseYMTApp.getInstance(), "default").build();
                Field field = notification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = field.get(notification);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", Integer.TYPE);
                method.invoke(extraNotification, badgeNumber);
            }
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/badge/platform/MIBadge");
            e.printStackTrace();
        }
    }


}
