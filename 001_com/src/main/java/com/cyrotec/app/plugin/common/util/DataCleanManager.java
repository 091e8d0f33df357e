/*
 * Clears the app's local data: it empties the cache, external cache, files and plugin directories,
 * deletes the databases, clears every shared-preference file and empties any extra paths passed
 * in. deleteRecursively does the file work; it removes files but keeps every directory, so the
 * directory trees remain after a clean. filesSize adds up byte sizes over files and whole
 * directory trees.
 */
package com.cyrotec.app.plugin.common.util;

import android.content.Context;
import android.os.Environment;

import com.cyrotec.app.log.trace.Trace;

import java.io.File;

public class DataCleanManager {

    /**
     * * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
     * * 清除/data/data/com.xxx.xxx/files下的内容
     * * 清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache)
     * * 清除数据库、SharedPreference、插件缓存以及传入的自定义路径
     * * * @param context
     */
    public static void cleanApplicationData(Context context, String... filepath) {
        // The steps run in this fixed order; each one checks whether its location exists and skips
        // it if not, so an absent directory does not stop the rest.
        cleanInternalCache(context);
        cleanExternalCache(context);
        cleanDatabases(context);
        cleanSharedPreference(context);
        cleanFiles(context);
        cleanPluginCache(context);
        for (String filePath : filepath) {
            cleanCustomCache(filePath);
        }

    }

    /**
     * * 清除本应用所有数据库(/data/data/com.xxx.xxx/databases)
     * * * @param context
     */
    public static void cleanDatabases(Context context) {
        // The path is built from the package name instead of being asked from the context; every
        // file listed there, including any side files, is passed by name to deleteDatabase.
        File file = new File("/data/data/" + context.getPackageName() + "/databases");
        if (file.isDirectory() && file.listFiles() != null) {
            for (File db : file.listFiles()) {
                context.deleteDatabase(db.getName());
            }
        }
    }

    /**
     * * 根据名字清除数据库
     *
     * @param context
     */
    public static void cleanDatabaseByName(Context context, String dbName) {
        context.deleteDatabase(dbName);
    }

    /**
     * * 清除/data/data/com.xxx.xxx/shared_prefs下的所有文件
     * * * @param context
     */
    public static void cleanSharedPreference(Context context) {
        File file = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
        if (file.isDirectory() && file.listFiles() != null) {
            for (File sp : file.listFiles()) {
                // Preference files are cleared through their editor instead of being deleted, so
                // the files stay and any loaded instances see the change; the name is the file
                // name with ".xml" removed, e.g. "settings.xml" becomes "settings". apply writes
                // asynchronously.
                context.getSharedPreferences(sp.getName().replace(".xml", ""), Context.MODE_PRIVATE).edit().clear().apply();
            }
        }
    }

    /**
     * 清理插件的所有dex文件
     *
     * @param context
     */
    public static void cleanPluginCache(Context context) {
        // getDir creates these directories if they don't exist, so both are present, though empty,
        // after the call.
        deleteRecursively(context.getDir("plugin_install", Context.MODE_PRIVATE));
        deleteRecursively(context.getDir("plugin_dex", Context.MODE_PRIVATE));
    }

    /**
     * * 清除/data/data/com.xxx.xxx/files下的内容
     * * * @param context
     */
    public static void cleanFiles(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    /**
     * * 清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache)
     * * * @param context
     */
    public static void cleanExternalCache(Context context) {
        // Runs only when external storage is mounted; a null external cache dir is ignored by
        // deleteRecursively.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
     * * * @param context
     */
    public static void cleanInternalCache(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    /**
     * * 清除自定义路径下的文件，使用需小心，请不要误删
     * * * @param filePath
     */
    public static void cleanCustomCache(String filePath) {
        // Accepts any path; its files are deleted and its directories kept.
        deleteRecursively(new File(filePath));
    }

    /**
     * * 删除方法 递归删除文件夹下的文件，文件夹本身保留；如果传入的是文件，则直接删除
     * *
     *
     * @param directory
     */
    private static void deleteRecursively(final File directory) {
        // A directory is only walked into, never deleted, so empty subdirectories remain. Anything
        // else, including a directory whose listing returns null, gets a delete attempt, and a
        // failed delete is traced with its path instead of being thrown.
        if (directory != null && directory.exists()) {
            if (directory.isDirectory() && directory.listFiles() != null) {
                for (File child : directory.listFiles()) {
                    deleteRecursively(child);
                }
            } else {
                boolean result = directory.delete();
                if (!result) {
                    Trace.errorTraceDetail("clean data failed", directory.getAbsolutePath(), "com/ymt360/app/plugin/common/util/DataCleanManager");
                }
            }

        }
    }

    /**
     * * 计算文件及目录的总大小
     *
     * @param file
     * @return
     */
    public static long filesSize(File... file) {
        long size = 0;
        // A null or empty array gives 0, which also covers a directory whose listFiles returns
        // null; e.g. a folder with files of 10 and 20 bytes, plus a separate 5-byte file, gives
        // 35.
        if (file == null || file.length == 0) {
            return size;
        }
        for (File ff : file) {
            size += ff.isDirectory() ? filesSize(ff.listFiles()) : ff.length();
        }
        return size;
    }
}
