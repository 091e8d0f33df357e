/*
 * Sets the icon badge on vivo launchers. It broadcasts a CHANGE_APPLICATION_NOTIFICATION_NUM
 * intent carrying the package name, the launcher class name from getLauncherClassName, and the
 * count, with negatives clamped to 0. Any exception while building or sending the intent is logged
 * and swallowed.
 */
package com.cyrotec.app.plugin.common.badge.platform;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.badge.platform.base.BadgeInterface;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class VIVOBadge extends BadgeInterface {
    //vivo 手机桌面 应用图标显示未读消息数量
    @SuppressLint("WrongConstant")
    @Override
    public void setBadgeNumber(int badgeNumber) {
        try {
            badgeNumber = badgeNumber < 0 ? 0 : badgeNumber;
            Intent vvo = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            vvo.setAction("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            vvo.putExtra("packageName", BaseYMTApp.getInstance().getPackageName());
            vvo.putExtra("className", getLauncherClassName(BaseYMTApp.getInstance()));
            // Set by raw value because the platform constant is hidden; the method's WrongConstant
            // suppression covers it. The flag asks the system to deliver this implicit broadcast
            // to manifest-registered receivers despite background delivery limits.
            vvo.addFlags(0x01000000); // FLAG_RECEIVER_INCLUDE_BACKGROUND
            vvo.putExtra("notificationNum", badgeNumber);
            BaseYMTApp.getInstance().sendBroadcast(vvo);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/badge/platform/VIVOBadge");
            e.printStackTrace();
        }

    }
}
