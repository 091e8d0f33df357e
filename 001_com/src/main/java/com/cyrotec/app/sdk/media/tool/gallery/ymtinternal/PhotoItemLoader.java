package com.cyrotec.app.sdk.media.tool.gallery.ymtinternal;

import android.content.Context;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.loader.content.CursorLoader;

import com.cyrotec.app.sdk.media.tool.bean.PhotoAlbum;
import com.cyrotec.app.sdk.media.tool.gallery.ymtinternal.bean.MimeType;

import java.util.ArrayList;
import java.util.Set;

/**
 * Loads one page of an album's media from MediaStore, newest first, with the columns
 * PhotoItemDataSource reads. The all-media album takes every bucket, the all-video album only
 * videos; any other album its own bucket. Pages count from 1; a page size of 0 or less loads all.
 */
public class PhotoItemLoader extends CursorLoader {

    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE
    };

    private PhotoItemLoader(@NonNull Context context, String selection, String[] selectionArgs, String sortOrder) {
        super(context, MediaStore.Files.getContentUri("external"), PROJECTION, selection, selectionArgs, sortOrder);
    }

    public static PhotoItemLoader create(Context context, PhotoAlbum album, Set<MimeType> mimeTypes, int page, int pageSize) {
        ArrayList<String> args = new ArrayList<>();
        StringBuilder mimeSelection = new StringBuilder();
        Set<MimeType> types = album != null && album.isAllVideo() ? MimeType.ofVideo() : mimeTypes;
        for (String mimeType : MimeType.getMimeTypeList(types)) {
            if (mimeSelection.length() > 0) {
                mimeSelection.append(" OR ");
            }
            mimeSelection.append(MediaStore.MediaColumns.MIME_TYPE).append("=?");
            args.add(mimeType);
        }
        StringBuilder selection = new StringBuilder("(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + ")"
                + " AND " + MediaStore.MediaColumns.SIZE + ">0");
        if (mimeSelection.length() > 0) {
            selection.append(" AND (").append(mimeSelection).append(")");
        }
        if (album != null && !album.isAllMedia() && !album.isAllVideo()) {
            selection.append(" AND ").append(MediaStore.MediaColumns.BUCKET_ID).append("=?");
            args.add(album.getId());
        }
        String sortOrder = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";
        if (pageSize > 0) {
            sortOrder += " LIMIT " + pageSize + " OFFSET " + Math.max(0, page - 1) * pageSize;
        }
        return new PhotoItemLoader(context, selection.toString(), args.toArray(new String[0]), sortOrder);
    }
}
