package com.cyrotec.app.permission.setting.base;

import android.content.Context;
import android.content.Intent;

/**
 * Knows which settings screen to open on one maker's devices; null means it already opened one.
 */
public interface SettingImp {
    Intent getSettingIntent(Context context);
}
