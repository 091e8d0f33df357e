package com.cyrotec.app.mass;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The device's gallery (-Dmedia=<image file>,...): a stand-in for the media provider (MediaStore's "media" authority)
 * that holds these pictures, as a phone's gallery holds the photos on it. It answers the app's queries (its photo
 * picker's, on MediaStore.Files and on the images of an id) from a table of the MediaStore columns they read, opens a
 * picture's file (for a camera's writing too) and scans a file into it.
 */
public class DeviceGallery extends ContentProvider {

    static SQLiteDatabase files;

    /** Registers the stand-in and puts these pictures in it. */
    static void put(String paths) {
        files = SQLiteDatabase.create(null);
        files.execSQL("create table files (_id integer primary key, _data text, mime_type text, media_type integer,"
                + " bucket_id integer, bucket_display_name text, _size integer, width integer, height integer,"
                + " date_modified integer, duration integer)");
        for (String path : paths.split(",")) {
            add(new File(path.trim()).getAbsoluteFile());
        }
        Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
        // The app reads a picked picture by its file path (PluginBitmapUtil.compress), which it gets from a phone where
        // it holds the shared storage as before Android 10; where it doesn't, its picker hands on content URIs.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
    }

    /** Puts a picture in the table; its id. */
    static long add(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("mime_type", bounds.outMimeType);
        row.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        row.put("bucket_id", file.getParent().hashCode());
        row.put("bucket_display_name", file.getParentFile().getName());
        row.put("_size", file.length());
        row.put("width", bounds.outWidth);
        row.put("height", bounds.outHeight);
        row.put("date_modified", file.lastModified() / 1000);
        return files.insert("files", null, row);
    }

    /** The content uri of the first picture, which the gallery hands back when a user picks it. */
    static Uri first() {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getLastPathSegment().matches("\\d+")) {
            selection = "_id=?" + (selection == null ? "" : " AND (" + selection + ")");
            String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
            args[0] = uri.getLastPathSegment();
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
            selectionArgs = args;
        }
        return files.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * The media scan of a file (MediaStore.scanFile), which a start of the camera with a file:// output asks for in an
     * app that targets below Android 11 (Intent.maybeConvertFileToContentUri): the file joins the gallery, and its
     * content uri, which the camera then gets as its output, is the answer.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            return null;
        }
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, add(new File(arg))));
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!row.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
