/*
 * Resolves the app's directories: private ones under the data directory's package files folder,
 * and an optional one under the external files dir. getPrivateDir builds and creates a private
 * path, and getConfigDir, getAppCacheDir and getFile build on it. getPicPathFile and
 * getPublishInfoFile name two fixed files in the app cache dir, which clearPublishCache deletes.
 * Each getter creates missing directories as a side effect.
 */
package com.cyrotec.app.persistence;

import android.os.Environment;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;

public class StorageManager {
    private static StorageManager instance;

    /**
     * Created lazily on first call with no locking.
     */
    public static StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }

    private StorageManager() {
    }

    public static boolean isExternalStorageMounted() {
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        }
        return mExternalStorageAvailable;
    }

    //config
    public static final String configDir = "/config";

    public File getConfigDir() {
        File dir = getPrivateDir(configDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static final String appCacheDir = "appCache/";
    public File getAppCacheDir() {
        File dir = getPrivateDir(appCacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static final String localDataDir = "LocalData/";

    public File getFile(String subPath, String fileName) {
        return new File(getPrivateDir(subPath), fileName);
    }


    public void clearPublishCache() {
        // File.delete() on a missing file returns false without throwing, so this works when
        // nothing was cached.
        getPublishInfoFile().delete();
        getPicPathFile().delete();
    }

    public File getPicPathFile() {
        File dir = getAppCacheDir();//private dir
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "pic_path");
    }

    public File getPublishInfoFile() {
        File dir = getAppCacheDir();//private dir
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "publish_info");
    }

    /**
     * With package "p" and subpath "config" this resolves to /data/data/p/files/config, since
     * getDataDirectory() is /data; a leading slash in the subpath only adds a doubled separator
     * that File normalises.
     */
    public File getPrivateDir(String path) {
        File privateDir = new File(Environment.getDataDirectory(), "/data/"
                + BaseYMTApp.getAppContext().getPackageName() + "/files/" + path);//APP私有目录
        if (!privateDir.exists()) {
            privateDir.mkdirs();
        }
        return privateDir;
    }

    /**
     * 获取APP外部存储私有目录下的子目录，不存在时创建
     * @param path 子目录
     * @return 目录，外部存储不可用时为 null
     */
    public File getExternalDir(String path) {
        try {
            // getExternalFilesDir(null) returns null when external storage is unavailable; path
            // "logs" yields <external files dir>/logs.
            File externalFile = BaseYMTApp.getAppContext().getExternalFilesDir(null);

            if (externalFile != null) {
                File file = new File(externalFile.getAbsolutePath()
                        + File.separator + path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                return file;
            } else {
                return null;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/persistence/StorageManager");
            e.printStackTrace();
            return null;
        }
    }

}
