/*
 * Reads package signatures and install paths through PackageManager or the hidden PackageParser,
 * and checks whether packages are installed. It also starts the system installer for an APK file,
 * choosing a content URI or a file URI depending on the Android version. Lookups that fail return
 * null rather than throwing.
 */
package com.cyrotec.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class ApkUtils {

    //获取已安装应用的签名
    public static String getPackageSignature(Context pContext, String pkgName) {
        // Returns the first signature, as a hex char string, of the installed package whose name
        // matches exactly, case-sensitive. Returns null when no installed package has that name.
        PackageManager pm = pContext.getPackageManager();
        @SuppressLint("WrongConstant")
        List<PackageInfo> apps = pm
                .getInstalledPackages(PackageManager.GET_SIGNATURES);
        Iterator<PackageInfo> iter = apps.iterator();
        while (iter.hasNext()) {
            PackageInfo packageinfo = iter.next();
            String packageName = packageinfo.packageName;
            if (packageName.equals(pkgName)) {
                return packageinfo.signatures[0].toCharsString();
            }
        }
        return null;

    }

    /**
     * Returns the installed APK's path, or null for an empty name or for a package the manager
     * does not know.
     */
    public static String getApkSourcePath(Context pContext, String packageName) {
        if(TextUtils.isEmpty(packageName)){
            return null;
        }
        String sourcePath = "";
        try {
            sourcePath = pContext.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/util/ApkUtils");
            e.printStackTrace();
            return null;
        }
        return sourcePath;
    }

    //PackageParser是隐藏类，所以使用反射来构造和获取它的实例
    public static String getApkSignatureFromFile(String apkPath) {
        try {
            @SuppressLint("PrivateApi") Class<?> packageParserClass = Class.forName("android.content.pm.PackageParser");
            // Runs the parser steps in order: construct with the path, parse the package with the
            // signatures flag, collect certificates into the parsed package, then read its
            // mSignatures field and return the first entry. Any missing method or field on the
            // running platform ends in the catch and returns null.
            @SuppressLint("DiscouragedPrivateApi") Constructor<?> declaredConstructor = packageParserClass.getConstructor(new Class[]{String.class});
            Object packageParser = declaredConstructor.newInstance(new Object[]{apkPath});
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();
            Class[] paramsClass = new Class[4];
            paramsClass[0] = File.class;
            paramsClass[1] = String.class;
            paramsClass[2] = DisplayMetrics.class;
            paramsClass[3] = int.class;
            Method packageParserParsePackageMethod = packageParserClass.getDeclaredMethod("parsePackage", paramsClass);
            Object pkg = packageParserParsePackageMethod.invoke(packageParser, new Object[]{new File(apkPath), apkPath, displayMetrics, PackageManager.GET_SIGNATURES});
            Method packageParserCollectCertificatesMethod = packageParserClass.getDeclaredMethod("collectCertificates", pkg.getClass(), int.class);
            packageParserCollectCertificatesMethod.invoke(packageParser, new Object[]{pkg, PackageManager.GET_SIGNATURES});
            Field signaturesField = pkg.getClass().getDeclaredField("mSignatures");
            Signature[] signatures = (Signature[]) signaturesField.get(pkg);
            return signatures[0].toCharsString();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/util/ApkUtils");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the system package installer for the APK at path, as a new task.
     */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0 以上通过 FileProvider 来获取URI
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setFlags above replaces all flags, so these grants must be added after it. The read
            // grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            // The authority is the package name plus ".fileProvider", and it must match the
            // FileProvider declared for the app. The path must also lie under a directory that
            // provider exposes, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, BaseYMTApp.getInstance().getAppInfoProvider().getPackageName() + ".fileProvider", new File(path));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Below Android 7, a plain file URI is passed directly.
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    public static boolean isPackageInstalled(Context context, String pkgName) {
        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            // Matching here ignores case, unlike getPackageSignature.
            if (pinfo.get(i).packageName.equalsIgnoreCase(pkgName)) {
                installed = true;
                break;
            }
        }
        return installed;
    }

    /**
     * 是否允许安装未知来源的应用
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static boolean canRequestPackageInstalls2(Context context) {
        // Returns false for a null context; otherwise it asks the package manager whether this app
        // may request installs.
        if (context == null) {
            return false;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * 判断/data/data/packageName这个目录是否存在
     */
    public static boolean isAppDataDirExists(String packageName) {
        // Checks only whether this path exists and does not consult PackageManager.
        File file = new File("/data/data/" + packageName);
        return file.exists();
    }

    /**
     * 打开 安装包来源 页面
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void openUnknownSourcesSettings(Context context) {
        // The context must be an Activity, because the result request needs one; any other Context
        // throws ClassCastException at the cast below.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//intent启动前FLAG
        ((Activity) context).startActivityForResult(intent, 1111);//1111自设常量
    }

}
