/*
 * Starts another installed app by package name. getLauncherIntent finds that package's launcher
 * activity and builds an explicit intent, getPackageContext supplies a context for the package,
 * and launchApp starts the intent only when both exist. forceStopApp separately calls
 * ActivityManager's forceStopPackage through reflection.
 */
package com.cyrotec.app.mass.user.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Method;
import java.util.List;

public class IntentUtil {

    /**
     * Queries every activity that answers MAIN with LAUNCHER and takes the first whose package
     * equals pkg, so in a package with two launcher activities the earlier one in the list wins.
     * Returns null when no activity matches.
     */
    @Nullable
    private static Intent getLauncherIntent(Context context, String pkg) {
        Intent intent = null;
        PackageManager packageManager = context.getPackageManager();
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is needed because launchApp starts this intent from a package context, not from
        // an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> ril = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        String className = null;
        for (int i = 0; i < ril.size(); i++) {
            ResolveInfo ri = ril.get(i);
            String packageName = ri.activityInfo.packageName;
            if (packageName.equals(pkg)) {
                className = ri.activityInfo.name;
                break;
            }
        }
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        ComponentName cn = new ComponentName(pkg, className);
        intent.setComponent(cn);
        return intent;
    }

    /**
     * Reuses the given context when pkg is this app's own package. Otherwise it creates a context
     * for pkg and returns null if that package is not installed.
     */
    @Nullable
    private static Context getPackageContext(Context context, String pkg) {
        Context pkgContext = null;
        if (context.getPackageName().equals(pkg)) {
            pkgContext = context;
        } else {
            // 创建第三方应用的上下文环境
            try {
                pkgContext = context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            } catch (PackageManager.NameNotFoundException e) {
                LocalLog.log(e,"com/ymt360/app/mass/user/util/IntentUtil");
                e.printStackTrace();
                return null;
            }
        }
        return pkgContext;
    }

    /**
     * Scans the public methods of the runtime ActivityManager class and invokes each one named
     * forceStopPackage with the package name. If no such method exists, nothing happens; a failed
     * call is logged, not rethrown.
     */
    public static void forceStopApp(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (Method method : activityManager.getClass().getMethods()) {
            if (method.getName().equals("forceStopPackage")) {
                LogUtil.logDevOnly("找到方法");
                method.setAccessible(true);
                try {
                    method.invoke(activityManager, packageName);
                } catch (Exception e) {
                    LocalLog.log(e,"com/ymt360/app/mass/user/util/IntentUtil");
                    LogUtil.logDevOnly("异常");
                    e.printStackTrace();
                }
                LogUtil.logDevOnly("" + method.isAccessible());
            }
        }
    }

    /**
     * Returns true after starting the app. Returns false, with nothing started, when the package
     * is unknown or has no launcher activity.
     */
    public static boolean launchApp(Context context, String packageName) {
        Context pkgContext = getPackageContext(context, packageName);
        Intent intent = getLauncherIntent(context, packageName);
        if (pkgContext != null && intent != null) {
            pkgContext.startActivity(intent);
            return true;
        }
        return false;
    }
}
