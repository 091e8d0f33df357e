/*
 * Builds timestamped paths for recorded media, creates the folders they need, and deletes files.
 * Names come from the current time in the yyyyMMdd_HHmmss pattern, so two calls in the same second
 * produce the same name. Most folders are created before the path is returned. Only getVideoPath
 * turns a failed mkdirs into a null result, and the others ignore the mkdirs outcome. The outgoing
 * paths share a "recordedVideos" folder under the string returned by the app instance's getAppKey.
 */
package com.cyrotec.app.sdk.media.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.image.ImageConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

    /**
     * Shared by getDoneVideoPath and the newOutgoing methods. A formatted value is always 15
     * characters: 8 date digits, an underscore and 6 time digits.
     */
    private static SimpleDateFormat OUTGOING_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss");
    public static String DIR_NAME = "qupai_video_test";
    /**
     * 删除文件
     */
    public static boolean deleteFile(String filePath) {
        // Starts true so that a file which does not exist counts as deleted. Only an existing file
        // whose delete fails returns false.
        boolean isDelete = true;
        File mFile = new File(filePath);
        if (mFile.exists()) {
            isDelete = mFile.delete();
        }
        return isDelete;
    }

    public static File getDoneVideoPath(Context context) {
        String videoName = OUTGOING_DATE_FORMAT.format(new Date());
        // The timestamp becomes a directory, not a file, under DIR_NAME in the internal files dir.
        // mkdirs also creates DIR_NAME if it is absent.
        File doneVideoDir = new File(context.getFilesDir() + File.separator + DIR_NAME + "/" + videoName);
        if(!doneVideoDir.exists()){
            doneVideoDir.mkdirs();
        }
        return doneVideoDir;
    }

    public static File getOutputMediaFile() {
        String videoPath = getVideoPath();
        // getVideoPath returns null when the recording folder cannot be created, so callers of
        // this method must handle a null File.
        if (videoPath == null) {
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        return new File(videoPath + File.separator + timeStamp
                + ".mp4");
    }

    public static File getOutputPhotoFile() {
        String videoPath = getVideoPath();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        return new File(videoPath + File.separator + timeStamp
                + ".jpg");
    }

    private static File getStorageDir(Context context) {
        File mediaStorageDir = new File(
                context.getExternalFilesDir(Environment.MEDIA_MOUNTED), "qupaiVideo");
        // A failed mkdirs is only logged, and the File is returned anyway.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.e("TAG", "Directory not created");
            }
        }
        return mediaStorageDir;
    }

    public static boolean isSDCardMounted() {
        // True only when the state string equals MEDIA_MOUNTED exactly, so a read-only mount gives
        // false.
        return Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState());
    }

    @Nullable
    private static String getVideoPath() {
        File mediaStorageDir = new File(ImageConstants.RECORDED_VIDEOS_DIRECTORY);
        if (!mediaStorageDir.exists()) {

            if (!mediaStorageDir.mkdirs()) {

                return null;
            }
        }
        return mediaStorageDir.toString();
    }

    /**
     * Returns a String rather than a File, and only the parent folder is created, not the .mp4
     * file itself.
     */
    public static String newOutgoingFilePath() {
        String timestamp = OUTGOING_DATE_FORMAT.format(new Date());
        File file = new File(
                BaseYMTApp.getInstance().getAppKey() + File.separator + "recordedVideos");
        if (!file.exists()) {
            file.mkdirs();
        }
        return BaseYMTApp.getInstance().getAppKey() + File.separator + "recordedVideos" + File.separator
                + timestamp + ".mp4";
    }

    public static String newOutgoingMp3Path() {
        String timestamp = OUTGOING_DATE_FORMAT.format(new Date());
        File file = new File(
                BaseYMTApp.getInstance().getAppKey() + File.separator + "recordedVideos");
        if (!file.exists()) {
            file.mkdirs();
        }
        return BaseYMTApp.getInstance().getAppKey() + File.separator + "recordedVideos" + File.separator
                + timestamp + ".mp3";
    }

    /**
     * The name is always temp.mp4, so every call returns the same path and each new writer
     * replaces the previous file.
     */
    public static String newOutgoingMp4TempPath() {
        File file = new File(
                BaseYMTApp.getInstance().getAppKey() + File.separator + "recordedVideos");
        if (!file.exists()) {
            file.mkdirs();
        }
        return BaseYMTApp.getInstance().getAppKey() + File.separator + "recordedVideos" + File.separator
                + "temp.mp4";
    }
}
