/*
 * Builds the intent that opens the system app-details settings screen for the calling app's own
 * package, as the generic implementation of SettingImp. The patch proxy is asked first, and its
 * result is returned instead when it reports the call as supported.
 */
package com.cyrotec.app.mass.permissionUtil.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.permissionUtil.setting.base.SettingImp;

/**
 * 默认的应用权限（通用所有设备）
 */
public class DefaultSetting implements SettingImp {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public Intent getSettingIntent(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        Class[] clsArr = {Context.class};
        Class cls = Intent.class;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2255, clsArr, cls);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package scheme with this app's package name makes the settings screen open on this
        // app rather than on a list of apps.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }
}
