package com.cyrotec.app.plugin.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a picture or video into the phone's public album folder and tells the media store,
 * without making a thumbnail.
 */
public class InsertImageUtil {

    public static File saveImageWithOutMINI(Context context, File source) throws FileNotFoundException {
        String name = "IMG_" + System.currentTimeMillis() + extension(source, ".jpg");
        File target = copyTo(source, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, target.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        insert(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, target);
        return target;
    }

    public static File saveVideoToAlbum(Context context, File source) {
        String name = "VID_" + System.currentTimeMillis() + extension(source, ".mp4");
        try {
            File target = copyTo(source, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), name);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, target.getAbsolutePath());
            values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
            insert(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, target);
            return target;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String extension(File file, String fallback) {
        String n = file == null ? "" : file.getName();
        int dot = n.lastIndexOf('.');
        return dot >= 0 ? n.substring(dot) : fallback;
    }

    private static File copyTo(File source, File dir, String name) throws FileNotFoundException {
        if (source == null || !source.exists()) {
            throw new FileNotFoundException(String.valueOf(source));
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(dir, name);
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        return target;
    }

    private static void insert(Context context, Uri uri, ContentValues values, File target) {
        try {
            context.getContentResolver().insert(uri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
    }
}
