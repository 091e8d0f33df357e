package com.cyrotec.app.plugin.common.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;

/**
 * Opens a page outside the app: the given url in the system, or the app's system settings page
 * when no url is given.
 */
public class JumpOuterPageUtil {
    public static void openSystem(String url) {
        Intent intent;
        if (TextUtils.isEmpty(url)) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", BaseYMTApp.getAppContext().getPackageName(), null));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            BaseYMTApp.getAppContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
