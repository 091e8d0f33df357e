/*
 * Copies a fixed set of EXIF attributes from one image file to another. copyExif reads the source
 * tags with readExif and hands them to writeExif. writeExif opens the destination's own tags,
 * overwrites each listed attribute for which the source has a non-empty value, and saves them back
 * into the destination file. Read and save failures are logged and swallowed, so callers get no
 * signal that tags were not copied.
 */
package com.cyrotec.app.image.util;

import android.media.ExifInterface;
import android.text.TextUtils;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.IOException;

import static android.media.ExifInterface.TAG_DATETIME;
import static android.media.ExifInterface.TAG_EXPOSURE_TIME;
import static android.media.ExifInterface.TAG_FLASH;
import static android.media.ExifInterface.TAG_FOCAL_LENGTH;
import static android.media.ExifInterface.TAG_F_NUMBER;
import static android.media.ExifInterface.TAG_GPS_ALTITUDE;
import static android.media.ExifInterface.TAG_GPS_ALTITUDE_REF;
import static android.media.ExifInterface.TAG_GPS_DATESTAMP;
import static android.media.ExifInterface.TAG_GPS_LATITUDE;
import static android.media.ExifInterface.TAG_GPS_LATITUDE_REF;
import static android.media.ExifInterface.TAG_GPS_LONGITUDE;
import static android.media.ExifInterface.TAG_GPS_LONGITUDE_REF;
import static android.media.ExifInterface.TAG_GPS_PROCESSING_METHOD;
import static android.media.ExifInterface.TAG_GPS_TIMESTAMP;
import static android.media.ExifInterface.TAG_IMAGE_LENGTH;
import static android.media.ExifInterface.TAG_IMAGE_WIDTH;
import static android.media.ExifInterface.TAG_MAKE;
import static android.media.ExifInterface.TAG_MODEL;
import static android.media.ExifInterface.TAG_ORIENTATION;
import static android.media.ExifInterface.TAG_WHITE_BALANCE;

/**
 * 图片处理
 */
public class ExifUtil {

    /**
     * 图片压缩免得exif信息
     *
     * @param fromPath 源头图片
     * @param toPath   压缩后图片
     */
    public static void copyExif(String fromPath, String toPath) {

        // A source that cannot be read yields null, which writeExif treats as nothing to copy.
        ExifInterface fromExifInterface = ExifUtil.readExif(fromPath);
        ExifUtil.writeExif(toPath, fromExifInterface);
    }

    /**
     * 读exif信息
     */
    public static ExifInterface readExif(String absolutePath) {
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(absolutePath);
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/image/util/ExifUtil");
            e.printStackTrace();
        }
        return exif;

    }

    /**
     * 写exif信息
     */
    public static void writeExif(String absolutePath, ExifInterface fromExifInterface) {


        // The destination tags are read fresh from its file, so values already in it stay unless a
        // listed source tag replaces them.
        ExifInterface exif = readExif(absolutePath);
        // If either side is null, nothing is written and the destination file is left untouched.
        if (exif != null && fromExifInterface != null) {
            // Each tag below follows the same rule: an empty or missing source value is skipped,
            // so it never clears a destination value.
            if (!TextUtils.isEmpty(fromExifInterface.getAttribute(TAG_F_NUMBER))) {
                exif.setAttribute(TAG_F_NUMBER, fromExifInterface.getAttribute(TAG_F_NUMBER));
            }

            if (!TextUtils.isEmpty(fromExifInterface.getAttribute(TAG_DATETIME))) {
                exif.setAttribute(TAG_DATETIME, fromExifInterface.getAttribute(TAG_DATETIME));
            }

            if (!TextUtils.isEmpty(fromExifInterface.getAttribute(TAG_EXPOSURE_TIME))) {
                exif.setAttribute(TAG_EXPOSURE_TIME, fromExifInterface.getAttribute(TAG_EXPOSURE_TIME));
            }

            if (!TextUtils.isEmpty(fromExifInterface.getAttribute(TAG_FLASH))) {
                exif.setAttribute(TAG_FLASH, fromExifInterface.getAttribute(TAG_FLASH));
            }

            if (!TextUtils.isEmpty(fromExifInterface.getAttribute(TAG_FOCAL_LENGTH))) {
                exif.setAttribute(TAG_FOCAL_LENGTH, fromExifInterface.getAttribute(TAG_FOCAL_LENGTH));
            }

            if (!TextUtils.isEmpty(fromExifInterface.getAttribute(TAG_GPS_ALTITUDE))) {
                exif.setAttribute(TAG_GPS_ALTITUDE, fromExifInterface.getAttribute(TAG_GPS_ALTITUDE));
            }

            if (!TextUtils.isEmpty(fromExifInterface.getAttribute(TAG_GPS_ALTITUDE_REF))) {
                exif.setAttribute(TAG_GPS_ALTITUDE_REF, fromExifInterface.getAttribute(TAG_GPS_ALTITUDE_REF));
            }

            if (!TextUtils.isEmpty(fromExifInterface.getAttribute(TAG_GPS_DATESTAMP))) {
                exif.setAttribute(TAG_GPS_DATESTAMP, fromExifInterface.getAttribute(TAG_GPS_DATESTAMP));
            }

            if (!TextUtils.isEmpty(fromExifInterface.getAttribute(TAG_GPS_LATITUDE))) {
                exif.setAttribute(TAG_GPS_LATITUDE, fromExifInterface.getAttribute(TAG_GPS_LATITUDE));
            }

            if (!TextUtils.isEmpty(fromExifInterface.getAttribute(TAG_GPS_LATITUDE_REF))) {
                exif.setAttribute(TAG_GPS_LATITUDE_REF, fromExifInterface.getAttribute(TAG_GPS_LATITUDE_REF));
            }

            if (!TextUtils.isEmpty(fromExifInterface.getAttribute(TAG_GPS_LONGITUDE))) {
                exif.setAttribute(TAG_GPS_LONGITUDE, fromExifInterface.getAttribute(TAG_GPS_LONGITUDE));
            }

            if (!TextUtils.isEmpty(fromExifInterface.getAttribute(TAG_GPS_LONGITUDE_REF))) {
                exif.setAttribute(TAG_GPS_LONGITUDE_REF, fromExifInterface.getAttribute(TAG_GPS_LONGITUDE_REF));
            }

            if (!TextUtils.isEmpty(fromExifInterface.getAttribute(TAG_GPS_PROCESSING_METHOD))) {
                exif.setAttribute(TAG_GPS_PROCESSING_METHOD, fromExifInterface.getAttribute(TAG_GPS_PROCESSING_METHOD));
            }

            if (!TextUtils.isEmpty(fromExifInterface.getAttribute(TAG_GPS_TIMESTAMP))) {
                exif.setAttribute(TAG_GPS_TIMESTAMP, fromExifInterface.getAttribute(TAG_GPS_TIMESTAMP));
            }

            // Image length and width are copied only when the destination has none, so the
            // dimensions of a resized image are kept: a source length of 4000 does not replace an
            // existing 1000.
            if (!TextUtils.isEmpty(fromExifInterface.getAttribute(TAG_IMAGE_LENGTH))
                    && TextUtils.isEmpty(exif.getAttribute(TAG_IMAGE_LENGTH))) {
                exif.setAttribute(TAG_IMAGE_LENGTH, fromExifInterface.getAttribute(TAG_IMAGE_LENGTH));
            }

            if (!TextUtils.isEmpty(fromExifInterface.getAttribute(TAG_IMAGE_WIDTH))
                    && TextUtils.isEmpty(exif.getAttribute(TAG_IMAGE_WIDTH))) {
                exif.setAttribute(TAG_IMAGE_WIDTH, fromExifInterface.getAttribute(TAG_IMAGE_WIDTH));
            }

            if (!TextUtils.isEmpty(fromExifInterface.getAttribute("ISOSpeedRatings"))) {
                exif.setAttribute("ISOSpeedRatings", fromExifInterface.getAttribute("ISOSpeedRatings"));
            }


            if (!TextUtils.isEmpty(fromExifInterface.getAttribute(TAG_MAKE))) {

                exif.setAttribute(TAG_MAKE, fromExifInterface.getAttribute(TAG_MAKE));

            }

            if (!TextUtils.isEmpty(fromExifInterface.getAttribute(TAG_MODEL))) {

                exif.setAttribute(TAG_MODEL, fromExifInterface.getAttribute(TAG_MODEL));

            }

            // The source orientation tag overwrites the destination's, so both files carry the
            // same rotation flag.
            if (!TextUtils.isEmpty(fromExifInterface.getAttribute(TAG_ORIENTATION))) {

                exif.setAttribute(TAG_ORIENTATION, fromExifInterface.getAttribute(TAG_ORIENTATION));

            }

            if (!TextUtils.isEmpty(fromExifInterface.getAttribute(TAG_WHITE_BALANCE))) {
                exif.setAttribute(TAG_WHITE_BALANCE, fromExifInterface.getAttribute(TAG_WHITE_BALANCE));
            }

            // saveAttributes rewrites the destination file with the updated tags. An IOException,
            // or an UnsupportedOperationException for a format that cannot be written, is logged
            // and ignored.
            try {
                exif.saveAttributes();
            } catch (IOException e) {
                LocalLog.log(e, "com/ymt360/app/image/util/ExifUtil");
                e.printStackTrace();
            } catch (UnsupportedOperationException e) {
                LocalLog.log(e, "com/ymt360/app/image/util/ExifUtil");
                e.printStackTrace();
            }
        }

    }
}
