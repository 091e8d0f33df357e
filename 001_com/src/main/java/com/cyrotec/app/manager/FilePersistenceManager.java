/*
 * Keeps small text files and crash reports on external storage. initStorage should run first: it
 * picks the per-app storage and crash folders and creates the storage folder. saveFile and
 * readFile then resolve names inside that folder as UTF-8 files, and writeCrashLog writes each
 * report to a new file from createCrashFile under the crash folder for the current package type.
 * The public methods do nothing, or return null, while external storage is not mounted.
 */
package com.cyrotec.app.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.persistence.FileStorageUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件持久化保存服务类
 */
public class FilePersistenceManager {

    /**
     * This path is relative to the external storage root, unlike the absolute crash paths below;
     * initStorage, saveFile and readFile all put Environment.getExternalStorageDirectory() in
     * front of it.
     */
    public static String storagePath = "ymt360/mass/storage/";

    /**
     * This base is set when the class loads and may be replaced by initStorage. The dev, test and
     * online crash paths below are built from it and rebuilt whenever it changes.
     */
    private static String crashPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/ymt360/mass/crash/";

    public static String devCrashPath = crashPath + "dev/";
    public static String testCrashPath = crashPath + "test/";
    public static String onlineCrashPath = crashPath + "online/";

    private static String charsetName = "utf-8";//不用国际化

    /**
     * The paths are rebuilt only when the package name contains a dot, so this must run before any
     * save, read or crash write that should use the per-app folder.
     */
    public static void initStorage(Context context) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        String pkgName = context.getPackageName();
        if (pkgName != null && pkgName.contains(".")) {
            storagePath = BaseYMTApp.getInstance().getSdPath() + "/" + "storage/";
            crashPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/" + BaseYMTApp.getInstance().getSdPath() + "/" + "crash/";
            devCrashPath = crashPath + "dev/";
            testCrashPath = crashPath + "test/";
            onlineCrashPath = crashPath + "online/";
        }

        File dir = new File(Environment.getExternalStorageDirectory(), storagePath);
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            // On a version upgrade an existing storage folder is deleted along with everything in
            // it, so files saved by an earlier build are gone afterwards.
            if (BaseYMTApp.getInstance().isVersionUpgraded()) {
                //更新过版本
                FileStorageUtil.deleteRecursively(dir);
            }
        }
    }

    /**
     * 文件保存
     */
    public static void saveFile(String content, String fileName) {
        if (!FileStorageUtil.isExternalStorageMounted()) {
            return;
        }

        File file = new File(Environment.getExternalStorageDirectory(), storagePath + fileName);
        // The old file is removed before writing, so no part of its earlier content can remain.
        if (file.exists()) {
            file.delete();
        }

        try {
            // content must not be null: getBytes on null throws, and only
            // UnsupportedEncodingException is caught here.
            FileStorageUtil.writeBytes(file, content.getBytes(charsetName));
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    /**
     * 文件读取
     */
    public static String readFile(String fileName) {
        // Returns null in each failure case: storage not mounted, file missing, null bytes from
        // readFileToBytes, or a read or decode error.
        if (!FileStorageUtil.isExternalStorageMounted()) {
            return null;
        }

        File file = new File(Environment.getExternalStorageDirectory(), storagePath + fileName);
        if (file.exists()) {
            try {
                byte[] bytes = FileStorageUtil.readFileToBytes(file);
                if (bytes != null) {
                    try {
                        return new String(bytes, charsetName);
                    } catch (UnsupportedEncodingException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 记录崩溃日志
     */
    public static void writeCrashLog(String crashReport) {

        if (TextUtils.isEmpty(crashReport) || !FileStorageUtil.isExternalStorageMounted()) {
            return;
        }

        try {
            FileStorageUtil.writeBytes(createCrashFile(), crashReport.getBytes(charsetName));
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    /**
     * 新建崩溃日志文件
     */
    private static File createCrashFile() {
        // This local hides the crashPath field. Dev is the default for any package type other than
        // 1 (test) or 2 (online).
        String crashPath = devCrashPath;

        int type = BaseYMTApp.getInstance().getPackageType();

        if (type == 1) {
            crashPath = testCrashPath;
        } else if (type == 2) {
            crashPath = onlineCrashPath;
        }

        // Reports go into one folder per day, named by two-digit year, month and day, and into a
        // file named by the time, so a crash at 14:05:09 becomes 14-05-09.crash. Two reports in
        // the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");
        SimpleDateFormat sdfFull = new SimpleDateFormat("HH-mm-ss");
        Date date = new Date(System.currentTimeMillis());

        File dirPath = new File(crashPath + dateFormat.format(date) + "/");
        if (dirPath != null) {
            if (dirPath.exists()) {
                dirPath.delete();
            }
            // mkdirs also creates any missing crash folders above the day folder.
            dirPath.mkdirs();
        }

        File crashFile = new File(dirPath, sdfFull.format(date) + ".crash");

        return crashFile;
    }
}
