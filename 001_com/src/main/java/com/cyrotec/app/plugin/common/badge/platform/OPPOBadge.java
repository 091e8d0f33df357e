package com.cyrotec.app.plugin.common.badge.platform;

import android.net.Uri;
import android.os.Bundle;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.badge.platform.base.BadgeInterface;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class OPPOBadge extends BadgeInterface {
    //oppo 手机桌面 应用图标显示未读消息数量
    @Override
    public void setBadgeNumber(int badgeNumber) {
        try {
            badgeNumber = badgeNumber < 0 ? 0 : badgeNumber;
            Bundle extras = new Bundle();
            extras.putInt("app_badge_count", badgeNumber);
            BaseYMTApp.getInstance().getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, extras);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/badge/platform/OPPOBadge");
            e.printStackTrace();
        }
    }
}
