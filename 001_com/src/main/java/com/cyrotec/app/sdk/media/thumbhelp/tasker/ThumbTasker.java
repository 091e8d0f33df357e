/*
 * Deduplicates thumbnail requests by video path and dispatches them. The first request for a path
 * starts a background decode, and its result is posted to the main thread through ThumbUIRunable.
 * encodeList is the shared state, and process, onFail and onSucceed all lock this object, so the
 * callbacks and new requests see a consistent map.
 */
package com.cyrotec.app.sdk.media.thumbhelp.tasker;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.mars.xlog.Log;
import com.cyrotec.app.sdk.media.thumbhelp.ThumbHelpManager;
import com.cyrotec.app.sdk.media.thumbhelp.entity.ThumbEntity;
import com.cyrotec.app.sdk.media.thumbhelp.interfaces.ThumbCallback;
import com.cyrotec.app.sdk.media.thumbhelp.tasker.thread.ThumbBackGroundRunable;
import com.cyrotec.app.sdk.media.thumbhelp.tasker.thread.ThumbUIRunable;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ThumbTasker implements ITasker, ThumbCallback {
    /**
     * Maps each in-flight path to the view of its most recent request; an entry lives from the
     * first process call until onFail or onSucceed removes it. A path whose stored reference is
     * null counts as not in flight, so another request for it is scheduled again.
     */
    public volatile HashMap<String, WeakReference<ImageView>> encodeList = new HashMap<String, WeakReference<ImageView>>();

    @Override
    public synchronized void process(ThumbEntity thumbEntity) {
        // Entities of any other type, or with no path, are dropped without a callback.
        if (thumbEntity.type == ThumbEntity.FileType.VIDEO && thumbEntity.videoPath != null) {
            if (encodeList.get(thumbEntity.videoPath) == null) {
                encodeList.put(thumbEntity.videoPath, thumbEntity.imageViewWeakReference);
                ThumbHelpManager.getInstance().getExecutor().forBackgroundTasks()
                        .execute(new ThumbBackGroundRunable(thumbEntity, this));
            } else {
                Log.v("thumb", "重复加载同一个资源:" + thumbEntity.videoPath);
                encodeList.put(thumbEntity.videoPath, thumbEntity.imageViewWeakReference);
            }
        }
    }

    @Override
    public synchronized void onFail(ThumbEntity thumbEntity) {
        if (thumbEntity != null && thumbEntity.videoPath != null) {
            // The result entity still holds the view from the first request; taking the map's
            // latest reference redirects it, and removal lets a later request for the same path
            // decode again.
            WeakReference<ImageView> wr = encodeList.get(thumbEntity.videoPath);
            if (wr != null) {
                thumbEntity.imageViewWeakReference = wr;
            }
            encodeList.remove(thumbEntity.videoPath);
        }
        ThumbHelpManager.getInstance().getExecutor().forMainThreadTasks().execute(new ThumbUIRunable(thumbEntity));
    }

    @Override
    public synchronized void onSucceed(ThumbEntity thumbEntity, Bitmap bitmap) {
        // Same redirection and removal as onFail, then the bitmap travels with the entity to the
        // main thread.
        if (thumbEntity != null && thumbEntity.videoPath != null) {
            WeakReference<ImageView> wr = encodeList.get(thumbEntity.videoPath);
            if (wr != null) {
                thumbEntity.imageViewWeakReference = wr;
            }
            encodeList.remove(thumbEntity.videoPath);
        }
        ThumbHelpManager.getInstance().getExecutor().forMainThreadTasks()
                .execute(new ThumbUIRunable(thumbEntity, bitmap));
    }
}
