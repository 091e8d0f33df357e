/*
 * Loads every image and video row of the external files collection that matches the chosen MIME
 * types, newest first, and condenses the rows into an album cursor. create builds the selection.
 * After the parent query, loadInBackground counts rows per bucket, keeps one row per bucket and
 * adds one combined row. The result is a merged cursor with the combined row first, then the
 * buckets in order of their newest item.
 */
package com.cyrotec.app.sdk.media.tool.gallery.ymtinternal;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.cyrotec.app.sdk.media.tool.gallery.ymtinternal.bean.MimeType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PhotoAlbumLoader extends CursorLoader {

    /**
     * Output schema of the condensed cursor: uri and count are computed here, not queried, while
     * PROJECTION lists the columns actually read from the store.
     */
    private static final String[] COLUMNS = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            "uri",
            "count",//这个是我们手动添加的
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.MIME_TYPE
    };

    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT
    };


    private final boolean hasPic;
    private final boolean hasVideo;

    private static final String ORDER_BY = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

    private PhotoAlbumLoader(@NonNull Context context, @Nullable String selection, @Nullable String[] selectionArgs, boolean hasPic, boolean hasVideo) {
        super(context, MediaStore.Files.getContentUri("external"), PROJECTION, selection, selectionArgs, ORDER_BY);
        this.hasPic = hasPic;
        this.hasVideo = hasVideo;
    }

    /**
     * Builds one "mime_type =?" term per type, joined by OR. String.format prepends each term, so
     * two types give "mime_type =? OR mime_type =? OR ", and the trailing " OR " is then cut;
     * since every placeholder is the same, argument order does not matter.
     */
    public static Loader<Cursor> create(Context mContext, Set<MimeType> mSelectedTypes, boolean hasPic, boolean hasVideo) {
        ArrayList<String> mimeTypeList = MimeType.getMimeTypeList(mSelectedTypes);
        String[] selectionArgs = new String[mimeTypeList.size()];
        int i = 0;
        String selection = "";
        for (String mimeType : mimeTypeList) {
            selectionArgs[i] = mimeType;
            selection = String.format("%s =? OR %s", MediaStore.MediaColumns.MIME_TYPE, selection);
            i++;
        }

        if (selection.endsWith(" OR ")) {
            selection = selection.substring(0, selection.length() - 4);
        }

        // Rows must also be of the image or video media type and have a positive size.
        String condition = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                + " OR "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                + ")"
                + " AND "
                + MediaStore.MediaColumns.SIZE + ">0"
                + " AND (" + selection + ")";
        return new PhotoAlbumLoader(mContext, condition, selectionArgs, hasPic, hasVideo);
    }

    /**
     * Picks the image, video or generic files collection from the row's MIME type and appends the
     * row's _id.
     */
    private static Uri getUri(Cursor cursor) {
        long mid = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        String type = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        Uri uri;
        if (MimeType.isImage(type)) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (MimeType.isVideo(type)) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Files.getContentUri("external");
        }
        return ContentUris.withAppendedId(uri, mid);
    }


    @Override
    public Cursor loadInBackground() {
        Cursor result = super.loadInBackground();
        MatrixCursor matrixCursor = new MatrixCursor(COLUMNS);
        MatrixCursor matrixCursorItem = new MatrixCursor(COLUMNS);

        // First pass counts rows per bucket id. A fresh cursor sits before its first row, so
        // moveToNext visits every row; for example, buckets A, B, A, C give A=2, B=1, C=1.
        LongSparseArray<Long> array = new LongSparseArray<>();
        if (result != null) {
            while (result.moveToNext()) {
                long bucketId = result.getLong(result.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID));
                Long value = array.get(bucketId);
                array.put(bucketId, value == null ? 1 : value + 1);
            }
        }
        Uri cUri = null;
        int allCount = 0;
        String id;
        String bucketId;
        String bucketName;
        String type;
        long size = 0;
        long width = 0, height = 0;
        // Second pass: the first, and so newest, row of each bucket supplies its id, name, cover
        // uri and size. Later rows of a seen bucket are skipped with continue, which still goes
        // through the moveToNext condition.
        if (result != null && result.moveToFirst()) {
            // The combined row's cover is the newest row overall.
            cUri = getUri(result);
            Set<Long> set = new HashSet<>();
            do {
                bucketId = Long.toString(result.getLong(result.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID)));
                if (set.contains(Long.valueOf(bucketId))) {
                    continue;
                }

                id = Long.toString(result.getLong(result.getColumnIndex("_id")));
                bucketName = result.getString(result.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
                Uri uri = getUri(result);
                type = result.getString(result.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));

                Long count = array.get(Long.valueOf(bucketId));
                long rowSize = result.getLong(result.getColumnIndex(MediaStore.MediaColumns.SIZE));
                long rowWidth = result.getLong(result.getColumnIndex(MediaStore.MediaColumns.WIDTH));
                long rowHeight = result.getLong(result.getColumnIndex(MediaStore.MediaColumns.HEIGHT));
                // the "all" row takes the first non-zero values
                if (width == 0 && height == 0) {
                    width = rowWidth;
                    height = rowHeight;
                }
                if (size == 0) {
                    size = rowSize;
                }

                matrixCursorItem.addRow(new String[]{id, bucketId, bucketName, uri.toString(), String.valueOf(count), String.valueOf(rowSize), String.valueOf(rowWidth), String.valueOf(rowHeight), type});

                set.add(Long.valueOf(bucketId));
                // The combined count sums the bucket counts, so it equals the total row count;
                // with the example above, 2 + 1 + 1 = 4.
                allCount += count;
            } while (result.moveToNext());
        }
        String displayName = "";
        // The combined row's name follows the flags; with both flags false it stays empty.
        if (hasPic && hasVideo) {
            displayName = "图片和视频";
        } else if (hasPic) {
            displayName = "图片";
        } else if (hasVideo) {
            displayName = "视频";
        }
        // Its id and bucket id are -1 and its MIME column reads "media". The row is added even
        // when the query returned no rows, in which case it has count 0 and a null uri.
        matrixCursor.addRow(new String[]{"-1", "-1", displayName, cUri != null ? cUri.toString() : null, String.valueOf(allCount), String.valueOf(size), String.valueOf(width), String.valueOf(height), "media"});
        if (result != null) {
            // The source cursor is closed once its data is copied; the MatrixCursor rows hold
            // strings, which getLong and getInt parse on read.
            result.close();
        }
        return new MergeCursor(new Cursor[]{matrixCursor, matrixCursorItem});
    }
}
