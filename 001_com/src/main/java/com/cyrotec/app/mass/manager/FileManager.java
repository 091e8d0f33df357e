/*
 * Loads images from local files: a bitmap from any path, an animated GIF as a Movie, and a splash
 * image named splash.png in the app's external downloads folder. Each loader returns null when the
 * file is absent or decoding fails, logging the exception instead of throwing. The shared instance
 * holds no fields, so callers need no setup or call order. isApkReady only delegates to the update
 * manager.
 */
package com.cyrotec.app.mass.manager;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.os.Environment;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.persistence.StorageManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@NBSInstrumented
@SuppressLint("NewApi")
public class FileManager {
    private static FileManager instance;

    /**
     * Lazy creation without locking; because the object carries no state, any instance behaves the
     * same.
     */
    public static FileManager getInstance() {
        if (instance == null)
            instance = new FileManager();
        return instance;
    }

    private FileManager() {
    }

    public Bitmap loadBitmap(String bitmapPath_) {
        Bitmap result = null;
        try {
            File f = new File(bitmapPath_);
            // A missing file skips decoding and leaves result null.
            if (f.exists()) {
                result = NBSBitmapFactoryInstrumentation.decodeFile(f.toString());
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/FileManager");
            e.printStackTrace();
        }
        return result;
    }

    public Movie loadMovie(String movieGifPath) {
        Movie movie = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(movieGifPath);
            movie = Movie.decodeStream(is);
        } catch (Throwable t) {
            LocalLog.log(t, "com/ymt360/app/mass/manager/FileManager");
        } finally {
            // The stream is closed in finally whether decoding succeeded or not; a close failure
            // is only logged.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                LocalLog.log(e, "com/ymt360/app/mass/manager/FileManager");
                e.printStackTrace();
            }
        }
        return movie;
    }

    public Bitmap loadSplashBitmap() {
        String default_path = Environment.DIRECTORY_DOWNLOADS;
        // 默认路径
        File rootdir = StorageManager.getInstance().getExternalDir(default_path);
        Bitmap result = null;
        try {
            // The folder is created for later writers; the image is still read only if splash.png
            // already exists.
            if (rootdir != null && !rootdir.exists()) {
                rootdir.mkdirs();
            }

            File f = new File(rootdir, "splash.png");
            if (f.exists()) {
                result = NBSBitmapFactoryInstrumentation.decodeFile(f.toString());
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/FileManager");
            e.printStackTrace();
        }
        return result;
    }

    /** Whether a downloaded host apk is ready to install (cached and fresh, see AppUpdateManager). */
    public static boolean isApkReady() {
        return com.cyrotec.app.lib.update.manager.AppUpdateManager.isCachedApkFresh();
    }
}
