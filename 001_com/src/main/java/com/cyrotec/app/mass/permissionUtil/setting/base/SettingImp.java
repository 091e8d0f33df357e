package com.cyrotec.app.mass.permissionUtil.setting.base;

import android.content.Context;
import android.content.Intent;

/**
 * 应用权限接口，各定制ROM实现
 */
public interface SettingImp {
    /**
     * get应用权限 activity Intent
     */
    Intent getSettingIntent(Context context) ;
}
