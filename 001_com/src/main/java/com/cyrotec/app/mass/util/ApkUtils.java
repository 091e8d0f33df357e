/*
 * Static helpers for packages and APK files. They check whether a package is present, find an
 * installed package's APK path and open the system installer for an APK file. They also check and
 * open the unknown-sources install setting, and read the first signing certificate of an APK file
 * or an installed package. The methods do not call each other and share no state beyond
 * changeQuickRedirect, which each consults first and which, when a patch reports support, replaces
 * the body.
 */
package com.cyrotec.app.mass.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

import java.io.File;
import java.util.List;

public class ApkUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean isInstalledDataDir(String packageName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{packageName}, null, changeQuickRedirect, true, 2585, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Presence is judged only by whether File.exists sees a directory under /data/data named
        // after the package; the package list is not consulted.
        File dataDir = new File("/data/data/" + packageName);
        return dataDir.exists();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 2586, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Scans every installed package. The name comparison ignores case, so "Com.Example"
        // matches "com.example".
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfoList.size(); i++) {
            if (packageInfoList.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static String getApkSourceDir(Context context, String packageName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 2587, new Class[]{Context.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String apkDir = null;

        // Returns null for a null or empty name. It also returns null, after logging the
        // exception, for a package that is not installed.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                apkDir = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
            } catch (PackageManager.NameNotFoundException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
        return apkDir;
    }

    public static void installApk(Context context, String filePath) {
        if (!PatchProxy.proxy(new Object[]{context, filePath}, null, changeQuickRedirect, true, 2588, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {//7.0以上
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority must match a FileProvider declared in the app manifest, and the
                // file must lie under one of its configured paths, or getUriForFile throws.
                Uri contentUri = FileProvider.getUriForFile(context, "com.cyrotec.app.mass.fileProvider", new File(filePath));
                LogUtil.logInfo("installApk", filePath);
                LogUtil.logInfo("installApk", JsonHelper.toJson(contentUri));
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                // setFlags replaces earlier flags, so this branch carries only
                // FLAG_ACTIVITY_NEW_TASK and the Android 7.0+ branch only the read grant.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static boolean canInstallUnknownApps(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2589, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        if (context == null) {
            return false;
        }

        // Requires Android 8.0 or later; a null context gives false rather than throwing.
        return context.getPackageManager().canRequestPackageInstalls();
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void openUnknownSourcesSettings(Context context) {
        // The context must be an Activity, since it is cast to one. The settings screen's result
        // comes back to that activity's onActivityResult with request code 1111.
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2590, new Class[]{Context.class}, Void.TYPE).isSupported && context != null) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Activity) context).startActivityForResult(intent, 1111);
        }
    }
    /**
     * Parses the APK through the hidden PackageParser class by reflection. Any failure in lookup,
     * parsing or field access is caught, logged and turned into a null result.
     */
    public static String getApkSignature(String apkPath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{apkPath}, null, changeQuickRedirect, true, 2591, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String signature;
        try {
            // 这是一个Package 解析器, 负责获取apk信息（通过反射调用）
            Class<?> parserClass = Class.forName("android.content.pm.PackageParser");
            // The parser is built from the APK path with its String constructor.
            Object packageParser = parserClass.getConstructor(String.class).newInstance(apkPath);
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            final File sourceFile = new File(apkPath);

            // 读取apk程序的信息并收集证书
            Object pkg = parserClass.getDeclaredMethod("parsePackage", File.class, String.class, DisplayMetrics.class, int.class)
                    .invoke(packageParser, sourceFile, apkPath, metrics, PackageManager.GET_SIGNATURES);
            // collectCertificates runs on the object that parsePackage returned, so the parse must
            // come first. mSignatures is read only after both.
            parserClass.getDeclaredMethod("collectCertificates", pkg.getClass(), int.class)
                    .invoke(packageParser, pkg, PackageManager.GET_SIGNATURES);

            Signature[] signatures = (Signature[]) pkg.getClass().getDeclaredField("mSignatures").get(pkg);
            // Only the first signature is kept, as toCharsString's hex text. A null or empty array
            // throws here and also ends in null.
            signature = signatures[0].toCharsString();
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
            signature = null;
        }

        return signature;
    }

    public static String getInstalledPackageSignature(Context context, String packageName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 2592, new Class[]{Context.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // GET_SIGNATURES makes the returned PackageInfo objects include signatures. The name match
        // here is exact, unlike isPackageInstalled, and an absent package gives null.
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (PackageInfo packageInfo : packageInfoList) {
            if (packageInfo.packageName.equals(packageName)) {
                return packageInfo.signatures[0].toCharsString();
            }
        }
        return null;
    }


}
