/*
 * Builds the intent that opens a settings screen for this device type. Below API 23, if the
 * com.iqoo.secure app can be launched, it starts that app itself; otherwise it returns an intent
 * for the system Settings screen.
 */
package com.cyrotec.app.permission.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.cyrotec.app.permission.setting.base.SettingImp;

public class VIVOSetting implements SettingImp {
    @Override
    public Intent getSettingIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
        // Returning null tells the caller that a screen was already started, and openSettings
        // stops on null.
        if (intent != null&&Build.VERSION.SDK_INT<23) {
            context.startActivity(intent);
            return null;
        }
        intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_SETTINGS);
        return intent;
    }
}
