package com.cyrotec.app;

import android.os.Environment;

import com.cyrotec.app.application.BaseYMTApp;

import java.io.File;

/**
 * Directories the app keeps its files in, under its "ymt360" folder (on external storage when it
 * may be used, else in the files dir, see the Application's getAppKey()); each ends with a
 * separator so a file name can be appended.
 */
public class BaseAppConstants {
    public static final String YMT_DIRECTORY = appDirectory(BaseYMTApp.getInstance().getAppKey());
    public static final String DOWNLOAD_PATH = YMT_DIRECTORY + "download" + File.separator;
    public static final String downloadPath = DOWNLOAD_PATH;
    public static final String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    public static final String VIDEO_CACHE_DIR = YMT_DIRECTORY + "video_cache" + File.separator;
    public static final String VIDEO_DOWNLOAD_DIR = YMT_DIRECTORY + "video" + File.separator;
    public static final String MASS_CACHED_VIDEO_DIRECTORY = VIDEO_CACHE_DIR;
    public static final String MASS_RECORDED_VIDEO_DIRECTORY = YMT_DIRECTORY + "recorded_video" + File.separator;
    /**
     * Name of the image cache directory under the app's cache dir.
     */
    public static final String IMAGE_CACHE_DIR = "image_cache";

    /**
     * The "ymt360" folder the storage root lies in (or is), with a trailing separator.
     */
    private static String appDirectory(String storageRoot) {
        int at = storageRoot.indexOf(File.separator + "ymt360");
        String dir = at < 0 ? storageRoot : storageRoot.substring(0, at + ("ymt360".length() + 1));
        return dir + File.separator;
    }
}
