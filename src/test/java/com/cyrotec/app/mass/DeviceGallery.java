package com.cyrotec.app.mass;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The device's gallery (-Dmedia=<image file>,...): a stand-in for the media provider (MediaStore's "media" authority)
 * that holds these pictures, as a phone's gallery holds the photos on it. It answers the app's queries (its photo
 * picker's, on MediaStore.Files and on the images of an id) from a table of the MediaStore columns they read and
 * opens a picture's file.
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
            File file = new File(path.trim()).getAbsoluteFile();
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
            files.insert("files", null, row);
        }
        Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
        // The app reads a picked picture by its file path (PluginBitmapUtil.compress), which it gets from a phone where
        // it holds the shared storage as before Android 10; where it doesn't, its picker hands on content URIs.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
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

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!row.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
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
