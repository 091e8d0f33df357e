/*
 * Background job that decodes a frame from the video at thumbEntity.videoPath, scales it to the
 * requested size, writes it to the thumbnail cache and reports the outcome to the callback. Any
 * exception, including a failed cache write, ends in onFail, so a decoded frame is not delivered
 * if it cannot be saved. run is bracketed by pre and post instrumentation calls.
 */
package com.cyrotec.app.sdk.media.thumbhelp.tasker.thread;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.sdk.media.thumbhelp.ThumbHelpManager;
import com.cyrotec.app.sdk.media.thumbhelp.entity.ThumbEntity;
import com.cyrotec.app.sdk.media.thumbhelp.interfaces.ThumbCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@NBSInstrumented
public class ThumbBackGroundRunable implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    private ThumbEntity thumbEntity;
    private ThumbCallback callback;

    public ThumbBackGroundRunable(ThumbEntity thumbEntity, ThumbCallback callback) {
        this.thumbEntity = thumbEntity;
        this.callback = callback;
    }

    /**
     * Saves bitmap as a quality-100 JPEG under the name hasCache looks up: the file name up to its
     * last dot, e.g. /sdcard/a/clip.mp4 is stored at getThumbBasePath("clip"). Nothing is written
     * when videoPath is not a regular file.
     */
    public void bitmap2File(Bitmap bitmap, String videoPath) throws IOException {
        File file = new File(videoPath);
        if (file.isFile()) {
            int dot = file.getName().lastIndexOf(".");
            String name = dot >= 0 ? file.getName().substring(0, dot) : file.getName();
            File thumbFile = new File(ThumbHelpManager.getInstance().getThumbBasePath(name));
            // Any earlier thumbnail of the same name is deleted first; videos that differ only in
            // extension share this one file.
            if (thumbFile.exists()) {//先删除上一次的缓存
                thumbFile.delete();
            }
            // The stream is closed in finally even when compress or flush throws; the exception
            // still propagates to run.
            FileOutputStream fos = new FileOutputStream(thumbFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        }

    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        try {
            // MINI_KIND asks the platform for a reduced-size frame; a null result means the video
            // could not be decoded.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(thumbEntity.videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                Log.v("thumb", "视频获取缩略图成功,视频路径:", thumbEntity.videoPath);
                // extractThumbnail center-crops and scales to width x height (200x200 by default
                // from getThumb); OPTIONS_RECYCLE_INPUT lets it recycle the source frame, so only
                // thumbBitmap is used afterwards.
                Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(bitmap, thumbEntity.width, thumbEntity.height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                bitmap2File(thumbBitmap, thumbEntity.videoPath);
                Log.v("thumb", "图片压缩成功,视频路径:", thumbEntity.videoPath);
                // With no callback the job only fills the cache.
                if (callback != null) {
                    callback.onSucceed(thumbEntity, thumbBitmap);
                }
            } else {
                Log.v("thumb", "视频获取缩略图失败,视频路径:", thumbEntity.videoPath);
                if (callback != null) {
                    callback.onFail(thumbEntity);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/thumbhelp/tasker/thread/ThumbBackGroundRunable");
            Log.v("thumb", "视频获取缩略图异常,视频路径:", thumbEntity.videoPath);
            if (callback != null) {
                callback.onFail(thumbEntity);
            }
            e.printStackTrace();
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

}
