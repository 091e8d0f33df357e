package com.cyrotec.app.plugin.common.badge.platform.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Sets the unread count on the app's launcher icon, one way per phone maker.
 */
public abstract class BadgeInterface {

    public abstract void setBadgeNumber(int badgeNumber);

    /**
     * Class name of the app's launcher activity; null when it has none.
     */
    protected String getLauncherClassName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info == null || info.activityInfo == null ? null : info.activityInfo.name;
    }
}
