/*
 * Loads one page of media-store rows for an album through a LoaderManager loader, turns each row
 * into a PhotoItem on a background thread, and hands the list to a PhotoItemProvider on the UI
 * thread. The caller first sets mime types, page and page size with the chained setters, then
 * calls loadPhotoItems, which registers this object as the loader callbacks. onLoadFinished stores
 * the delivered cursor and starts run on a worker thread. The two share the cursor and thread
 * fields under the object's lock. After each delivery the loader is destroyed so that the next
 * request builds a fresh one.
 */
package com.cyrotec.app.sdk.media.tool.gallery.ymtinternal;

import android.content.Context;
import android.database.Cursor;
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
import com.cyrotec.app.persistence.ymtinternal.impl.mediastore.MediaStoreHelper;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.sdk.media.tool.bean.PhotoAlbum;
import com.cyrotec.app.sdk.media.tool.gallery.ymtinternal.bean.MimeType;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@NBSInstrumented
public class PhotoItemDataSource extends DataSource implements LoaderManager.LoaderCallbacks<Cursor>, Runnable {
    /**
     * The same id is used to create the loader and to destroy it after delivery.
     */
    private static final int LOADER_ID = 2;
    private final LoaderManager mLoaderManager;
    /**
     * Held weakly so that a pending load does not keep the activity alive, which means each use
     * may see null.
     */
    private final WeakReference<FragmentActivity> mContext;
    /**
     * The latest cursor from the loader, read and written only inside synchronized (this).
     */
    private Cursor cursor;
    /**
     * Both values are read only when the loader is created. A page of 1 replaces the provider's
     * items, and any other value, including the unset 0, appends.
     */
    private int page,pageSize;
    private PhotoItemProvider photoItemProvider;
    /**
     * A non-null, live thread means a parse is running. run clears this field under the lock just
     * before it delivers.
     */
    private Thread thread;
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    private Set<MimeType> mimeTypeSet;
    private final PhotoAlbum mPhotoAlbum;

    private PhotoItemDataSource(FragmentActivity activity,PhotoAlbum photoAlbum) {
        super();
        mimeTypeSet = MimeType.ofAll();
        mContext = new WeakReference<FragmentActivity>(activity);
        mLoaderManager = LoaderManager.getInstance(mContext.get());
        mPhotoAlbum = photoAlbum;
    }

    public static PhotoItemDataSource create(FragmentActivity activity,PhotoAlbum photoAlbum){
        return new PhotoItemDataSource(activity,photoAlbum);
    }

    /**
     * If the activity has been destroyed by the time this runs on the UI thread, nothing happens.
     * Destroying the loader matters because initLoader reuses an existing loader with the same id,
     * which would otherwise keep the old page and filter.
     */
    private void notifyMediaItem(final FragmentActivity context,final ArrayList<PhotoItem> itemList){
        context.runOnUiThread(() -> {
            if(context.isDestroyed()){
                return;
            }
            if(photoItemProvider!=null){
                photoItemProvider.providerPhotoItems(itemList, page!=1);
            }
            if(mLoaderManager!=null){
                mLoaderManager.destroyLoader(LOADER_ID);
            }
        });
    }

    /**
     * Set the page, page size and mime types before calling this, since onCreateLoader captures
     * them only when it builds the loader.
     */
    public void loadPhotoItems(PhotoItemProvider photoItemProvider){
        this.photoItemProvider =photoItemProvider;
        mLoaderManager.initLoader(LOADER_ID, null, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        Context context = mContext.get();
        if (context == null) {
            return null ;
        }
        return PhotoItemLoader.create(context,mPhotoAlbum,mimeTypeSet,page,pageSize);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // A null or closed cursor, or a collected activity, is ignored and no worker starts.
        if (mContext.get() == null || data == null|| data.isClosed()) {
            return;
        }

        synchronized (this) {
            cursor = data;

            // Only one parsing thread runs at a time; while it is alive a newly delivered cursor only
            // replaces the field, and that thread then parses it again from the start.
            if(thread!=null&&thread.isAlive()){
                return;
            }
            thread = ShadowThread.setThreadName(new ShadowThread(this, "\u200Bcom.ymt360.app.sdk.media.tool.gallery.ymtinternal.PhotoItemDataSource"), "\u200Bcom.ymt360.app.sdk.media.tool.gallery.ymtinternal.PhotoItemDataSource");
            thread.start();
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        FragmentActivity activity = mContext.get();
        // This local snapshot lets onLoadFinished replace the field while this pass keeps parsing
        // the older cursor.
        Cursor cursor;
        synchronized (this) {
            cursor = this.cursor;
        }
        ArrayList<PhotoItem> itemList = new ArrayList<>();
        try {
          while (true) {
            // The checks are repeated on every row, so closing the cursor ends the pass early and
            // the rows read so far are still delivered.
            if (!activity.isDestroyed() && !cursor.isClosed() && cursor.moveToFirst()) {
                do {
                    PhotoItem item = new PhotoItem();
                    try {
                        int id = getInt(cursor, MediaStore.MediaColumns._ID);
                        item.setPhotoID(id);
                        String mimeType = getString(cursor, MediaStore.MediaColumns.MIME_TYPE);
                        item.setAlbumType(MimeType.isVideo(mimeType)?1:0);
                        item.setPath(MediaStoreHelper.getMediaUriString(id, mimeType, getString(cursor, MediaStore.MediaColumns.DATA)));
                        long date = getLong(cursor,MediaStore.MediaColumns.DATE_MODIFIED);
                        item.setDate_token(date);
                        if (MimeType.isVideo(mimeType)) {
                            // DURATION is in milliseconds, so a value of 65400 gives a duration of
                            // 65 through integer division and millis of 65400.
                            int width = getInt(cursor, MediaStore.Video.VideoColumns.DURATION);
                            item.setDuration(width/1000);
                            item.setMillis(width);
                        }else {
                            item.setPicture_w(getLong(cursor, MediaStore.MediaColumns.WIDTH));
                            item.setPicture_h(getLong(cursor, MediaStore.MediaColumns.HEIGHT));
                            item.setSize(getLong(cursor,MediaStore.MediaColumns.SIZE));
                        }
                    }catch (Exception e){
                        LocalLog.log(e,"com/ymt360/app/sdk/media/tool/gallery/ymtinternal/PhotoItemDataSource");
                        // Inside a do-while, continue jumps to the loop condition, so a row that
                        // fails to read is skipped and the cursor still advances.
                        continue;
                    }
                    // Rows whose resolved path is empty are dropped.
                    if (!TextUtils.isEmpty(item.getPath())) {
                        itemList.add(item);
                    }
                }while (!activity.isDestroyed() && !cursor.isClosed() && cursor.moveToNext());
            }
            synchronized (this) {
                // If no newer cursor arrived, the thread field is cleared and the list is
                // delivered in the same lock, so a later onLoadFinished starts its own worker.
                // Otherwise the loop parses the newer cursor into a new list.
                if (cursor == this.cursor) {
                    thread = null;
                    notifyMediaItem(activity,itemList);
                    break;
                }
                cursor = this.cursor;
            }
            itemList = new ArrayList<>();
          }
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/sdk/media/tool/gallery/ymtinternal/PhotoItemDataSource");
           e.printStackTrace();
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    /**
     * If both flags are true, every type is selected, and if one is true, only that type is. If
     * both are false, the current set is left unchanged.
     */
    public PhotoItemDataSource setMimeType(boolean isPhoto, boolean isVideo){
        if (isPhoto && isVideo) {
            mimeTypeSet = MimeType.ofAll();
        } else if (isPhoto) {
            mimeTypeSet = MimeType.ofImage();
        } else if (isVideo) {
            mimeTypeSet = MimeType.ofVideo();
        }
        return this;
    }

    public PhotoItemDataSource setPage(int page){
        this.page = page;
        return this;
    }

    public PhotoItemDataSource setPageSize(int pageSize){
        this.pageSize = pageSize;
        return this;
    }

    public interface PhotoItemProvider{
        void providerPhotoItems(List<PhotoItem> photoItemList, boolean isAppend);
    }
}
