/*
 * Resolves and creates the app's storage directories and the two cache files used for publishing.
 * A lazily created singleton hands out directories: external ones under the app's external files
 * area, internal ones under the data directory path for this package, with the internal cache
 * directory holding the publish_info and pic_path files that clearPublishCache deletes.
 */
package com.cyrotec.app.mass.manager;

import android.os.Environment;

import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;

public class StorageManager {

    private static StorageManager instance = null;

    private StorageManager() {
        // 防止实例化
    }

    public static StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }

    public final static String localDataDir = "LocalData/";
    public final static String configDir = "/config";
    public final static String cacheDir = "appCache/";

    //外部存储的应用目录，/sdcard/Android/data/PKG/files/
    public File getExternalDir(String cacheName) {
        try {
            // getExternalFilesDir returns null when shared storage is unavailable, so this method
            // returns null in that case and after any exception; callers must check for null.
            File path = YMTApp.getAppContext().getExternalFilesDir(null);
            if (path != null) {
                File file = new File(path.getAbsolutePath() + File.separator + cacheName);
                if (!file.exists()) {
                    file.mkdirs();
                }
                return file;
            }
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return null;
    }


    //内部存储的应用目录，在/data/data/PKG/files/
    private File getInternalDir(String cacheName) {
        // Builds the data directory plus "/data/", the package name, "/files/" and cacheName, and
        // creates any missing folders before returning.
        File file = new File(Environment.getDataDirectory(), "/data/"
                + YMTApp.getAppContext().getPackageName() + "/files/" + cacheName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    //配置文件目录，位于内部存储
    public File getConfigDir() {
        File cfgDir = getInternalDir(configDir);
        if (!cfgDir.exists()) {
            cfgDir.mkdirs();
        }
        return cfgDir;
    }

    //缓存目录，位于内部存储
    public File getCacheDir() {
        File cacheDir = getInternalDir(StorageManager.cacheDir);
        if (!cacheDir.exists())
            cacheDir.mkdirs();

        return cacheDir;
    }

    /**
     * 清除上传相关的缓存文件
     */
    public void clearPublishCache() {
        // File.delete returns false for a missing file and both results are ignored, so clearing
        // when nothing was published does nothing.
        getPublishInfoFile().delete();
        getPicPathFile().delete();
    }

    public File getPublishInfoFile() {
        File publishInfoDir = StorageManager.getInstance().getCacheDir();
        if (!publishInfoDir.exists()) {
            publishInfoDir.mkdirs();
        }
        // Returns a path only; the file itself is not created here.
        return new File(publishInfoDir, "publish_info");
    }

    public File getPicPathFile() {
        File publishPicDir = StorageManager.getInstance().getCacheDir();
        if (!publishPicDir.exists()) {
            publishPicDir.mkdirs();
        }
        //内部存储路径
        return new File(publishPicDir, "pic_path");
    }

}
