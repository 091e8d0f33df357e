/*
 * Builds the picker's album list. loadPhotoAlbums registers this object with the activity's
 * LoaderManager, onCreateLoader supplies a PhotoAlbumLoader filtered by the MIME settings, and
 * onLoadFinished hands the delivered cursor to a single background thread whose run method turns
 * rows into PhotoAlbum objects. The cursor and thread fields are shared between the main thread
 * and that worker and are guarded by synchronized blocks on this object. The finished list returns
 * to the main thread through notifyMediaItem. setMimeType must come before loadPhotoAlbums, since
 * the loader reads the flags when it is created.
 */
package com.cyrotec.app.sdk.media.tool.gallery.ymtinternal;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.didiglobal.booster.instrument.ShadowThread;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.sdk.media.tool.bean.PhotoAlbum;
import com.cyrotec.app.sdk.media.tool.gallery.ymtinternal.bean.MimeType;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 图片数据提供者
 *
 */
@NBSInstrumented
public class PhotoAlbumDataSource extends DataSource implements LoaderManager.LoaderCallbacks<Cursor> , Runnable{

    /**
     * Loader IDs are scoped to the activity's LoaderManager, so every instance created on one
     * activity uses this same slot, and initLoader reuses a loader already under it instead of
     * calling onCreateLoader.
     */
    private static final int LOADER_ID = 1;
    private Set<MimeType> mimeTypeSet = MimeType.ofAll();
    /**
     * Held weakly so a pending load does not keep the activity alive; the LoaderManager is taken
     * from it once at construction, so the activity must be non-null then.
     */
    private final WeakReference<FragmentActivity> mContext;
    private final LoaderManager mLoaderManager;
    private PhotoAlbumsProvider photoAlbumsProvider;
    private Cursor cursor;
    /**
     * The running worker, or null once a worker has posted its list; onLoadFinished checks it so
     * only one worker runs.
     */
    private Thread thread;
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    private boolean hasPic;
    private boolean hasVideo;

    private PhotoAlbumDataSource(FragmentActivity context) {
        this.mContext = new WeakReference<>(context);
        this.mLoaderManager = LoaderManager.getInstance(mContext.get());
    }

    public static PhotoAlbumDataSource create(FragmentActivity context) {
        return new PhotoAlbumDataSource(context);
    }

    /**
     * Runs on the worker thread as a direct, blocking query for every video row, newest first.
     * Only when at least one row matches does it build an album with id "-2", the row count and
     * the newest video as cover. With no match or on any exception it returns null, and the cursor
     * is closed either way.
     */
    private PhotoAlbum createAllVideoAlbums(Context context) {
        PhotoAlbum photoAlbum = null;
        Cursor cursor = null;
        String condition = "(media_type=?) AND _size >= 0";
        String[] selectionArgs = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        try {
            Uri content = MediaStore.Files.getContentUri("external");
            cursor = context.getContentResolver().query(content, new String[]{
                    MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            }, condition, selectionArgs, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");

            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    photoAlbum = new PhotoAlbum();
                    photoAlbum.setId("-2");
                    photoAlbum.setName("所有视频");
                    photoAlbum.setCount(count);
                    if (cursor.moveToFirst()) {
                        String m = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
                        int ifVideo = MimeType.isVideo(m) ? 1 : 0;
                        photoAlbum.setAlbumType(ifVideo);
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                        if (!TextUtils.isEmpty(path)) {
                            photoAlbum.setPath(path);
                        }
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.setPath(path);
                        photoItem.setAlbumType(ifVideo);
                        photoAlbum.setPhotoItem(photoItem);
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/gallery/ymtinternal/PhotoAlbumDataSource");
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return photoAlbum;
    }

    /**
     * Appends the id to the image, video or generic files collection URI chosen by MIME type; an
     * id of 0 or below gives null.
     */
    private static Uri getContentUri(String mimeType, long id) {
        if (id <= 0) {
            return null;
        }
        Uri uri = MimeType.isImage(mimeType) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI :
                (MimeType.isVideo(mimeType) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Files.getContentUri("external"));
        return ContentUris.withAppendedId(uri, id);
    }

    private void notifyMediaItem(FragmentActivity mContext, List<PhotoAlbum> mediaItems) {
        // The callback and destroyLoader run on the main thread; a destroyed activity gets neither
        // call.
        mContext.runOnUiThread(() -> {
            if (mContext.isDestroyed()){
                return;
            }
            if (photoAlbumsProvider != null) {
                photoAlbumsProvider.providerPhotoAlbums(mediaItems);
            }
            if (null != mLoaderManager) {
                // Destroying after delivery resets the loader, so a later initLoader on this ID
                // builds a fresh loader with the current MIME settings rather than delivering the
                // old result again.
                mLoaderManager.destroyLoader(LOADER_ID);
            }
        });
    }


    /**
     * 异步加载相册信息
     * ---------------图片相册------------------------
     *
     * @param photoAlbumsProvider 结果回调接口
     */
    public void loadPhotoAlbums(PhotoAlbumsProvider photoAlbumsProvider) {
        this.photoAlbumsProvider = photoAlbumsProvider; //callback
        mLoaderManager.initLoader(LOADER_ID, null, this);
    }
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return PhotoAlbumLoader.create(mContext.get(), mimeTypeSet, hasPic, hasVideo);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {

        // A gone activity or an unusable cursor is dropped here; any later delivery from the
        // loader comes through this method again.
        if (mContext.get() == null || data == null || data.isClosed()) {
            return;
        }
        synchronized (this) {
            cursor = data;
            // Only one worker runs at a time. A later result just replaces the cursor field; a
            // running worker keeps the cursor it started with, then parses the new one from the
            // start.
            if (this.thread != null && this.thread.isAlive()) {
                return;
            }
            thread = new ShadowThread(this, "\u200bcom.ymt360.app.sdk.media.tool.gallery.ymtinternal.PhotoAlbumDataSource");
            ShadowThread.setThreadName(thread, "\u200bcom.ymt360.app.sdk.media.tool.gallery.ymtinternal.PhotoAlbumDataSource").start();
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    public interface PhotoAlbumsProvider {
        void providerPhotoAlbums(List<PhotoAlbum> photoAlbums);
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        FragmentActivity mContext = this.mContext.get();
        // A local snapshot, because onLoadFinished may replace the field while this worker parses,
        // and the comparison below needs the cursor that was actually parsed.
        Cursor cursor = this.cursor;
        List<PhotoAlbum> mediaItems = new ArrayList<>();
        if (!mContext.isDestroyed()) {
            // Each row becomes one album. With a PhotoAlbumLoader cursor, the first row is the
            // combined row and the rest are buckets. The uri column becomes the cover path, and
            // the cover item's albumType is 1 for video, otherwise 0. Parsing stops early, with a
            // partial list, if the activity is destroyed.
            if (cursor.moveToFirst()) {
                    if (!cursor.isClosed()) {
                        do {
                            PhotoAlbum photoAlbum = new PhotoAlbum();
                            photoAlbum.setId(getString(cursor, "bucket_id"));
                            photoAlbum.setName(getString(cursor, "bucket_display_name"));
                            PhotoItem photoItem = new PhotoItem();
                            photoItem.setPath(getString(cursor, "uri"));
                            photoItem.setSize(getLong(cursor, "_size"));
                            String type = getString(cursor, MediaStore.Files.FileColumns.MIME_TYPE);
                            int ifSameType = MimeType.isVideo(type) ? 1 : 0;
                            photoItem.setAlbumType(ifSameType);
                            photoItem.setPicture_w(getLong(cursor, "width"));
                            photoItem.setPicture_h(getLong(cursor, "height"));
                            photoAlbum.setPhotoItem(photoItem);
                            photoAlbum.setCount(getInt(cursor, "count"));
                            mediaItems.add(photoAlbum);
                        } while (!mContext.isDestroyed() && !cursor.isClosed() && cursor.moveToNext());
                    }
                }
        }
        PhotoAlbum photoAlbum = createAllVideoAlbums(mContext);
        if (photoAlbum != null) {
            boolean hasAllVideo = photoAlbum.getCount() > 0;
            // The all-videos album goes at index 1, right after the combined row, only when both
            // pictures and videos are wanted; for example, [all, Camera] becomes [all, all videos,
            // Camera]. The non-empty check keeps index 1 in range.
            if (hasPic && hasVideo && hasAllVideo && !mediaItems.isEmpty()) {
                mediaItems.add(1, photoAlbum);
            }
        }
        boolean newerCursor;
        // A changed field means a newer result arrived during parsing. The thread field then stays
        // set, so onLoadFinished starts no second worker, and this thread runs again on the new
        // cursor. Otherwise it clears the field and posts the list.
        synchronized (this) {
            newerCursor = cursor != this.cursor;
            if (!newerCursor) {
                thread = null;
                notifyMediaItem(mContext, mediaItems);
            }
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
        if (newerCursor) {
            run();
        }
    }

    /**
     * Returns this for chaining. Both flags select every type, and one flag selects only its own
     * type; with both false the set keeps its current value, which for a new instance is every
     * type.
     */
    public PhotoAlbumDataSource setMimeType(boolean hasPic, boolean hasVideo) {
        this.hasPic = hasPic;
        this.hasVideo = hasVideo;
        if (hasPic && hasVideo) {
            mimeTypeSet = MimeType.ofAll();
        } else if (hasPic) {
            mimeTypeSet = MimeType.ofImage();
        } else if (hasVideo) {
            mimeTypeSet = MimeType.ofVideo();
        }
        return this;
    }
}
