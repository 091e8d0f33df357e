/*
 * Makes and saves video thumbnails, picks timestamped output locations under the app's internal
 * files dir, and asks for camera and microphone permission. saveVideoThumbnail calls
 * createVideoThumbnail with MINI_KIND, then getVideoThumbnailPath, and writes a JPEG beside the
 * video. The output files and the project JSON all sit in the one recordedVideos folder from
 * getVideoPath and are named by the current second.
 */
package com.cyrotec.app.sdk.media.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YmtMediaUtil {


    /**
     * @param type mini_kind or micro_kind or others
     */
    public static Bitmap createVideoThumbnail(String videoPath, int type) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Takes the frame closest to time 0, which is the start of the video.
            bitmap = retriever.getFrameAtTime(
                    0, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (IllegalArgumentException ex) {
            LocalLog.log(ex, "com/ymt360/app/sdk/media/util/YmtMediaUtil");
        } catch (RuntimeException ex) {
            LocalLog.log(ex, "com/ymt360/app/sdk/media/util/YmtMediaUtil");
        } finally {
            // Release runs whether or not reading succeeded. Its own exceptions are logged so they
            // cannot replace the result.
            try {
                retriever.release();
            } catch (Exception ex) {
                LocalLog.log(ex, "com/ymt360/app/sdk/media/util/YmtMediaUtil");
            }
        }

        // Null when the data source could not be set or no frame could be read.
        if (bitmap == null) return null;

        if (type == MediaStore.Images.Thumbnails.MINI_KIND) {
            // Scale down the bitmap if it's too large.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            // Scales proportionally so the longer side becomes 512. For example, 1920x1080 gives
            // max 1920 and scale 0.2667, so w=512 and h=288. Frames of 512 or smaller on their
            // longest side are left unchanged.
            if (max > 512) {
                float scale = 512f / max;
                int w = Math.round(scale * width);
                int h = Math.round(scale * height);
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } else if (type == MediaStore.Images.Thumbnails.MICRO_KIND) {
            // Crops and scales to a 96x96 square, and OPTIONS_RECYCLE_INPUT recycles the full-size
            // frame. Any other type value returns the frame at its original size.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    public static File getOutputMediaFile() {
        String videoPath = getVideoPath();
        // The name has one-second resolution, so two calls within the same second return the same
        // file.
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

    @Nullable
    private static String getVideoPath() {
        // The trailing separator is dropped when File normalises the path, so the returned string
        // has no trailing slash.
        String fileDir = BaseYMTApp.getInstance().getFilesDir().getAbsolutePath() + File.separator +
                "ymt360" + File.separator +
                "mass" + File.separator +
                "recordedVideos" + File.separator;
        File mediaStorageDir = new File(fileDir);
        if (!mediaStorageDir.exists()) {

            if (!mediaStorageDir.mkdirs()) {

                return null;
            }
        }
        return mediaStorageDir.toString();
    }

    public static File getProjectJson() {
        String videoPath = getVideoPath();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Each call gets its own timestamp subfolder. mkdir creates only this one level, and its
        // result is not checked.
        File targetDir = new File(videoPath, timeStamp);
        if (!targetDir.exists()) {
            targetDir.mkdir();
        }
        return new File(targetDir,
                "project.aliyunvideo.json");
    }

    public static boolean hasPermission(Activity activity) {
        // Below API 23, permissions are granted at install, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissionManifest = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO};
            List<String> permissionList = new ArrayList<>();
            for (String p : permissionManifest) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(p);
                }
            }
            String[] permissions;
            // Only the permissions still missing are requested, with request code 1. The user's
            // answer arrives later in the activity's result callback, so false means a request was
            // made, not that access was denied.
            if (permissionList.size() != 0) {
                permissions = new String[permissionList.size()];
                permissionList.toArray(permissions);
                ActivityCompat.requestPermissions(activity, permissions, 1);
                return false;
            }
        }

        return true;
    }

    public static String getVideoThumbnailPath(String videoPath) {
        if (videoPath == null) return "";
        // Every ".mp4" in the path is replaced, including any inside directory names. A null path
        // gives an empty string.
        // A path without ".mp4" gets ".jpg" appended so the thumbnail never shares the video path.
        String thumbnailPath = videoPath.replace(".mp4", ".jpg");
        // For example, "/v/a.mp4" becomes "/v/a.jpg" and "/v/a.mov" becomes "/v/a.mov.jpg".
        return thumbnailPath.equals(videoPath) ? videoPath + ".jpg" : thumbnailPath;
    }

    public static void saveVideoThumbnail(String videoPath) {
        // MINI_KIND limits the longer side to 512 pixels before saving.
        Bitmap bitmap = createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) return;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        File file = new File(getVideoThumbnailPath(videoPath));
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Written as JPEG at quality 100, replacing any existing file at the thumbnail path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/util/YmtMediaUtil");
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so it is released even if compress throws. It stays
            // null only if opening the file failed.
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/util/YmtMediaUtil");
                e.printStackTrace();
            }
        }
    }
}
