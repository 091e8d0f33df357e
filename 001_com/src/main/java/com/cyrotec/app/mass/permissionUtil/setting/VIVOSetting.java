/*
 * Chooses how to reach permission settings on these devices. Below Android M it launches the
 * com.iqoo.secure app itself when that package has a launch intent, and then returns null. In
 * every other case it returns an intent for the general system settings screen. As in
 * DefaultSetting, the patch proxy may supply the result first.
 */
package com.cyrotec.app.mass.permissionUtil.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.permissionUtil.setting.base.SettingImp;

/**
 * VIVO 应用权限设置
 */
public class VIVOSetting implements SettingImp {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public Intent getSettingIntent(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        Class[] clsArr = {Context.class};
        Class cls = Intent.class;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2256, clsArr, cls);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }

        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
        // Both conditions must hold for the direct launch. A missing package on an old release, or
        // any release from M on, falls through to the general settings intent.
        if (intent != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 已直接启动 i管家，无需再返回 Intent
            context.startActivity(intent);
            // Callers get null on this path and must not expect an intent to start.
            intent = null;
        } else {
            Intent intent2 = new Intent();
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.setAction("android.settings.SETTINGS");
            intent = intent2;
        }
        return intent;
    }
}
