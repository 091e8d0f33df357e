/*
 * Writes the badge count as a new row into a notifier content provider. The row is tagged
 * "package/launcher class", built from the app's package name and getLauncherClassName. No try
 * block wraps the insert, so any exception it throws reaches the caller, and the count is passed
 * through as given, negatives included.
 */
package com.cyrotec.app.plugin.common.badge.platform;

import android.content.ContentValues;
import android.net.Uri;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.badge.platform.base.BadgeInterface;

public class HWNovaBadge extends BadgeInterface {
    @Override
    public void setBadgeNumber(int badgeNumber) {
        ContentValues localContentValues = new ContentValues();
        String localComponentName = BaseYMTApp.getInstance().getPackageName() + "/" + getLauncherClassName(BaseYMTApp.getInstance());
        localContentValues.put("tag", localComponentName);
        localContentValues.put("count", badgeNumber);
        BaseYMTApp.getInstance().getContentResolver().insert(Uri.parse("content://com.teslacoilsw.notifier/unread_count"), localContentValues);

    }
}
