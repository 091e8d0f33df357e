/*
 * Sets the app icon badge on Huawei launchers. It calls the launcher settings provider's
 * change_badge method with a bundle holding the package name, the launch activity class and the
 * count. Any exception is logged and swallowed.
 */
package com.cyrotec.app.plugin.common.badge.platform;

import android.net.Uri;
import android.os.Bundle;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.badge.platform.base.BadgeInterface;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class HWBadge extends BadgeInterface {
    @Override
    public void setBadgeNumber(int badgeNumber) {
        try {
            // Negative counts are clamped, so -3 is sent as badgenumber 0.
            badgeNumber = badgeNumber < 0 ? 0 : badgeNumber;
            Bundle localBundle = new Bundle();
            localBundle.putString("package", BaseYMTApp.getInstance().getPackageName());
            // The launch activity class is looked up on every call. If the package has no launch
            // intent, the chained calls throw, the catch block logs the exception, and no badge is
            // set.
            localBundle.putString("class", BaseYMTApp.getInstance().getPackageManager().getLaunchIntentForPackage(BaseYMTApp.getInstance().getPackageName()).getComponent().getClassName());
            localBundle.putInt("badgenumber", badgeNumber);
            BaseYMTApp.getInstance().getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, localBundle);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/badge/platform/HWBadge");
            e.printStackTrace();
        }

    }


}
