/*
 * Copies a fixed set of EXIF tags from one image file's metadata into another's and writes them
 * back to disk. copyExif reads the origin through getExifInterface; saveExifAttributes then opens
 * the target, overwrites each listed tag that has a non-empty value in the source, and saves. Read
 * and write failures are logged and swallowed, so the methods return normally whether or not
 * anything was written.
 */
package com.cyrotec.app.mass.util;

import android.media.ExifInterface;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.IOException;

public class ExifUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Wraps the file's EXIF data in an ExifInterface, or returns null when opening throws
     * IOException; callers must handle the null.
     */
    public static ExifInterface getExifInterface(String filePath) {
        ExifInterface exifInterface;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filePath}, null, changeQuickRedirect, true, 2669, new Class[]{String.class}, ExifInterface.class);
        if (result.isSupported) {
            return (ExifInterface) result.result;
        }
        try {
            exifInterface = new ExifInterface(filePath);
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
            exifInterface = null;
        }
        return exifInterface;
    }

    /**
     * The target is the file named by filename, read afresh here; outExif is the source whose
     * values are copied in. If either side is null, the method does nothing.
     */
    public static void saveExifAttributes(String filename, ExifInterface outExif) {
        if (!PatchProxy.proxy(new Object[]{filename, outExif}, null, changeQuickRedirect, true, 2670, new Class[]{String.class, ExifInterface.class}, Void.TYPE).isSupported) {
            ExifInterface inExif = getExifInterface(filename);
            if (inExif != null && outExif != null) {
                // Every tag below follows this pattern: a non-empty source value replaces the
                // target's value, and an empty or absent one leaves the target as it was.
                if (!TextUtils.isEmpty(outExif.getAttribute(ExifInterface.TAG_F_NUMBER))) {
                    inExif.setAttribute(ExifInterface.TAG_F_NUMBER, outExif.getAttribute(ExifInterface.TAG_F_NUMBER));
                }
                if (!TextUtils.isEmpty(outExif.getAttribute(ExifInterface.TAG_DATETIME))) {
                    inExif.setAttribute(ExifInterface.TAG_DATETIME, outExif.getAttribute(ExifInterface.TAG_DATETIME));
                }
                if (!TextUtils.isEmpty(outExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME))) {
                    inExif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, outExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
                }
                if (!TextUtils.isEmpty(outExif.getAttribute(ExifInterface.TAG_FLASH))) {
                    inExif.setAttribute(ExifInterface.TAG_FLASH, outExif.getAttribute(ExifInterface.TAG_FLASH));
                }
                if (!TextUtils.isEmpty(outExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH))) {
                    inExif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, outExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));
                }
                if (!TextUtils.isEmpty(outExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE))) {
                    inExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, outExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE));
                }
                if (!TextUtils.isEmpty(outExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF))) {
                    inExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, outExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF));
                }
                if (!TextUtils.isEmpty(outExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP))) {
                    inExif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, outExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP));
                }
                if (!TextUtils.isEmpty(outExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE))) {
                    inExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, outExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
                }
                if (!TextUtils.isEmpty(outExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF))) {
                    inExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, outExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
                }
                if (!TextUtils.isEmpty(outExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE))) {
                    inExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, outExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
                }
                if (!TextUtils.isEmpty(outExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF))) {
                    inExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, outExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
                }
                if (!TextUtils.isEmpty(outExif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD))) {
                    inExif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, outExif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD));
                }
                if (!TextUtils.isEmpty(outExif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP))) {
                    inExif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, outExif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP));
                }
                // Image length and width are copied only when the target has none of its own, so a
                // target that already records its dimensions keeps them.
                if (!TextUtils.isEmpty(outExif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH))
                        && TextUtils.isEmpty(inExif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH))) {
                    inExif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, outExif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
                }
                if (!TextUtils.isEmpty(outExif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH))
                        && TextUtils.isEmpty(inExif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH))) {
                    inExif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, outExif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
                }
                if (!TextUtils.isEmpty(outExif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS))) {
                    inExif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, outExif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS));
                }
                if (!TextUtils.isEmpty(outExif.getAttribute(ExifInterface.TAG_MAKE))) {
                    inExif.setAttribute(ExifInterface.TAG_MAKE, outExif.getAttribute(ExifInterface.TAG_MAKE));
                }
                if (!TextUtils.isEmpty(outExif.getAttribute(ExifInterface.TAG_MODEL))) {
                    inExif.setAttribute(ExifInterface.TAG_MODEL, outExif.getAttribute(ExifInterface.TAG_MODEL));
                }
                // Orientation is copied like the other tags, so the target ends up declaring the
                // same rotation as the source.
                if (!TextUtils.isEmpty(outExif.getAttribute(ExifInterface.TAG_ORIENTATION))) {
                    inExif.setAttribute(ExifInterface.TAG_ORIENTATION, outExif.getAttribute(ExifInterface.TAG_ORIENTATION));
                }
                if (!TextUtils.isEmpty(outExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE))) {
                    inExif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, outExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE));
                }
                // The setAttribute calls above change only inExif; the file on disk is rewritten
                // only by saveAttributes.
                try {
                    inExif.saveAttributes();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                } catch (UnsupportedOperationException e2) {
                    LocalLog.log(e2);
                    e2.printStackTrace();
                }
            }
        }
    }

    public static void copyExif(String filePathOrigin, String filePathCopy) {
        if (!PatchProxy.proxy(new Object[]{filePathOrigin, filePathCopy}, null, changeQuickRedirect, true, 2671, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            // Argument order matters: the origin's tags are read and written into the copy. If the
            // origin cannot be read, getExifInterface returns null and nothing is written.
            saveExifAttributes(filePathCopy, getExifInterface(filePathOrigin));
        }
    }
}
