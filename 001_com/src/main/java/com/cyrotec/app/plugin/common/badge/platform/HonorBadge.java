/*
 * Sets the icon badge on Honor devices through a launcher settings provider. It prefers the Honor
 * authority and falls back to the Huawei one. A provider is used only when ContentResolver.getType
 * returns a non-empty type for its URI. If neither answers, the bundle is still built but no call
 * is made. Exceptions, including a missing launch intent, are logged and swallowed.
 */
package com.cyrotec.app.plugin.common.badge.platform;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.badge.platform.base.BadgeInterface;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class HonorBadge extends BadgeInterface {
    @Override
    public void setBadgeNumber(int counter) {
        try {
            Uri uri = Uri.parse("content://com.hihonor.android.launcher.settings/badge/");
            Uri uriUsed = null;
            // getType acts as a presence probe here: a null or empty type is treated as no
            // provider at that authority.
            if (!TextUtils.isEmpty(BaseYMTApp.getInstance().getContentResolver().getType(uri))) {
                uriUsed = uri;
            } else {
                uri = Uri.parse("content://com.huawei.android.launcher.settings/badge/");
                if (!TextUtils.isEmpty(BaseYMTApp.getInstance().getContentResolver().getType(uri))) {
                    uriUsed = uri;
                }
            }
            // Clamping happens after the probe, so -1 becomes 0 while 7 is passed unchanged.
            counter = counter < 0 ? 0 : counter;
            Bundle bunlde = new Bundle();
            bunlde.putString("package", BaseYMTApp.getInstance().getPackageName());
            bunlde.putString("class", BaseYMTApp.getInstance().getPackageManager().getLaunchIntentForPackage(BaseYMTApp.getInstance().getPackageName()).getComponent().getClassName());
            bunlde.putInt("badgenumber", counter);
            if (uriUsed != null) {
                BaseYMTApp.getInstance().getContentResolver().call(uriUsed, "change_badge", null, bunlde);
            }
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/badge/platform/HonorBadge");
            e.printStackTrace();
        }
    }

}
