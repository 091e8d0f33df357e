/*
 * Static helpers used around image handling: reporting errors as code-log events, copying selected
 * EXIF tags from one file to another, turning the EXIF orientation into a rotation angle, closing
 * streams quietly, deciding whether a file needs compressing, and providing a Pictures directory
 * under app storage. copyExif reads the source through getExifInfo and passes it to saveExifInfo,
 * which opens the target through getExifInfo too. Failures are logged locally and, for EXIF reads,
 * also reported through uploadDataToService. They are then swallowed, so callers see null, 0 or no
 * change rather than an exception.
 */
package com.cyrotec.app.sdk.media.image.ymtinternal.utils;

import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.persistence.FileManager;
import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具类
 */
public class ImageUtils {
    /**
     * Wraps the payload in a JSON object under the key "default" and sends it as an ERROR-level
     * log with the given event id, source and brief. Any Throwable raised while building or
     * sending is logged locally and swallowed, so this can be called from catch blocks without
     * raising a second exception.
     */
    public static void uploadDataToService(String eventId, String source, String brief, String payload) {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("default", payload);
            new CodeLogBuilder(LogLevel.ERROR)
                    .setEventId(eventId)
                    .setSource(source)
                    .setBrief(brief)
                    .setPayload(jsonObject)
                    .setOwnerAndSend("com/ymt360/app/sdk/media/image/ymtinternal/utils/ImageUtils");
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/image/ymtinternal/utils/ImageUtils");

            e.printStackTrace();
        }
    }

    /**
     * If either file's EXIF cannot be opened, saveExifInfo returns early and the destination is
     * left untouched; no error reaches the caller.
     */
    public static void copyExif(String path, String path2) {
        ExifInterface srcExif = getExifInfo(path);
        saveExifInfo(path2, srcExif);


    }

    /**
     * Returns null on any exception, such as a null or unreadable path, after logging it and
     * reporting it with the path, or "imgPath is null", as the brief.
     */
    public static ExifInterface getExifInfo(String path) {
        try {
            return new ExifInterface(path);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/image/ymtinternal/utils/ImageUtils");

            e.printStackTrace();
            //什么原因？是否搜不到文件
            uploadDataToService("tx_video_error", "path_not_found", path == null ? "imgPath is null" : path, "video getExifInfo error");
        }
        return null;
    }

    /**
     * Copies each listed tag onto the target only when the source value is non-empty, so a tag the
     * source lacks keeps whatever value the target already has. Changes take effect only when
     * saveAttributes succeeds.
     */
    public static void saveExifInfo(String path, ExifInterface srcExif) {
        ExifInterface newExif = getExifInfo(path);
        if (newExif == null || srcExif == null) {
            return;
        }
        if (!TextUtils.isEmpty(srcExif.getAttribute(ExifInterface.TAG_F_NUMBER)))
            newExif.setAttribute(ExifInterface.TAG_F_NUMBER, srcExif.getAttribute(ExifInterface.TAG_F_NUMBER));
        if (!TextUtils.isEmpty(srcExif.getAttribute(ExifInterface.TAG_DATETIME)))
            newExif.setAttribute(ExifInterface.TAG_DATETIME, srcExif.getAttribute(ExifInterface.TAG_DATETIME));
        if (!TextUtils.isEmpty(srcExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME)))
            newExif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, srcExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
        if (!TextUtils.isEmpty(srcExif.getAttribute(ExifInterface.TAG_FLASH)))
            newExif.setAttribute(ExifInterface.TAG_FLASH, srcExif.getAttribute(ExifInterface.TAG_FLASH));
        if (!TextUtils.isEmpty(srcExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH)))
            newExif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, srcExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));
        if (!TextUtils.isEmpty(srcExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE)))
            newExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, srcExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE));
        if (!TextUtils.isEmpty(srcExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF)))
            newExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, srcExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF));
        if (!TextUtils.isEmpty(srcExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP)))
            newExif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, srcExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP));
        if (!TextUtils.isEmpty(srcExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE)))
            newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, srcExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
        if (!TextUtils.isEmpty(srcExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF)))
            newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, srcExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
        if (!TextUtils.isEmpty(srcExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE)))
            newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, srcExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
        if (!TextUtils.isEmpty(srcExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF)))
            newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, srcExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
        if (!TextUtils.isEmpty(srcExif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD)))
            newExif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, srcExif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD));
        if (!TextUtils.isEmpty(srcExif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP)))
            newExif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, srcExif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP));
        // Dimensions are copied only when the target has none of its own, so a re-encoded target
        // that already records a width of 1080 keeps 1080 even if the source says 4000.
        if (!TextUtils.isEmpty(srcExif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH))
                && TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)))
            newExif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, srcExif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
        if (!TextUtils.isEmpty(srcExif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH))
                && TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)))
            newExif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, srcExif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
        if (!TextUtils.isEmpty(srcExif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS)))
            newExif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, srcExif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS));
        if (!TextUtils.isEmpty(srcExif.getAttribute(ExifInterface.TAG_MAKE)))
            newExif.setAttribute(ExifInterface.TAG_MAKE, srcExif.getAttribute(ExifInterface.TAG_MAKE));
        if (!TextUtils.isEmpty(srcExif.getAttribute(ExifInterface.TAG_MODEL)))
            newExif.setAttribute(ExifInterface.TAG_MODEL, srcExif.getAttribute(ExifInterface.TAG_MODEL));
        // Orientation is not copied: ImageEditor has already rotated the pixels by it.
        if (!TextUtils.isEmpty(srcExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE)))
            newExif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, srcExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE));
        // Writes the collected attributes back into the target file. An IOException or
        // UnsupportedOperationException from the write is only logged and never reaches the
        // caller.
        try {
            newExif.saveAttributes();

        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/image/ymtinternal/utils/ImageUtils");

            e.printStackTrace();
        } catch (UnsupportedOperationException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/image/ymtinternal/utils/ImageUtils");

            e.printStackTrace();
        }
    }

    /**
     * Maps the EXIF orientation to a clockwise angle: ROTATE_90, ROTATE_180 and ROTATE_270 give
     * 90, 180 and 270. Every other value, including NORMAL, the flip and transpose values and a
     * missing tag, gives 0, as does any failure while reading.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        // The same string is supplied both as a File and as a parsed Uri, and the stream is opened
        // from that input.
        FileInput fileInput = FileInput.newBuilder()
                .setFile(new File(path))
                .setUri(Uri.parse(path))
                .build();
        InputStream fin = FileManager.getInstance().openInputStream(fileInput);
        try {

            int orientation;
            // The ExifInterface(InputStream) constructor exists only from API 24, so older devices
            // read by path instead; there the opened stream is only closed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                orientation = new ExifInterface(fin).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } else {
                orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;

            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/image/ymtinternal/utils/ImageUtils");

            e.printStackTrace();
            uploadDataToService("tx_video_error", "path_not_found", path == null ? "path is null" : path, "video readPictureDegree error");

        } finally {
            // Runs on success and on failure; close accepts a null stream.
            ImageUtils.close(fin);
        }
        return degree;
    }

    /**
     * A null argument fails the instanceof check, so it is a no-op. An IOException on close is
     * logged and not rethrown.
     */
    public static void close(final @Nullable Closeable closeable) {
        if (closeable instanceof Closeable) {
            try {
                closeable.close();
            } catch (IOException ex) {
                LocalLog.log(ex, "com/ymt360/app/sdk/media/image/ymtinternal/utils/ImageUtils");

            }
        }
    }

    /**
     * A limit of zero or less always asks for compression. Otherwise the answer is true only for
     * an existing file longer than the limit in bytes: with a limit of 500000, a 600000-byte file
     * gives true, a 400000-byte file gives false, and a missing file gives false.
     */
    public static boolean needCompress(int maxFileSize, File file) {
        if (maxFileSize <= 0)
            return true;
        else if (file.exists()) {
            long length = file.length();
            if (length > maxFileSize)
                return true;
            else
                return false;
        } else
            return false;
    }

    /**
     * Creates the Pictures folder under the app storage path, with any missing parents, if it is
     * absent. The returned string is that same path with no trailing separator.
     */
    public static String getCompressPath() {
        File file = new File(BaseYMTApp.getApp().getStoragePath() + "/Pictures");
        if (!file.exists())
            file.mkdirs();
        return BaseYMTApp.getApp().getStoragePath() + "/Pictures";
    }



}
