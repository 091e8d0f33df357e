/*
 * Makes sure a video draft has a thumbnail and dimensions, then moves it to the video upload step
 * by calling chain.proceed. If the draft already has a thumbnail path, only that image's header is
 * decoded, to fill in a width or height that is still zero. Otherwise a frame is taken from the
 * video, written out as a JPEG, and its path and size are saved to the database before the draft
 * is updated. Failures in the generating path are reported through Utils.notifyError, and the
 * chain does not continue.
 */
package com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.persistence.FileManager;
import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.sdk.media.improve.database.entry.Draft;
import com.cyrotec.app.sdk.media.improve.uploader.entry.Error;
import com.cyrotec.app.sdk.media.improve.uploader.entry.Step;
import com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.utils.Media;
import com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.utils.Utils;
import com.cyrotec.app.sdk.media.improve.ymtinternal.PRUploaderHolder;
import com.cyrotec.app.sdk.media.ymtinternal.log.YMTMediaLogger;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@NBSInstrumented
public class VideoThumbTask implements ITask {

    @Override
    public void startTask(Chain chain, Draft draft) {
        final String videoPath = draft.getVideoPath();
        ByteArrayOutputStream bos = null;
        FileOutputStream fos = null;

        // A non-empty thumbnail path means the thumbnail exists and only the dimensions may be
        // missing; an empty one means a thumbnail has to be made from the video.
        if (!TextUtils.isEmpty(draft.getThumbPath())) {
            FileInput fileInput;
            InputStream is;
            // Only read the thumbnail's dimensions, not its pixels
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            fileInput = FileInput.newBuilder()
                    .setFile(new File(draft.getThumbPath()))
                    .setUri(Uri.parse(draft.getThumbPath()))
                    .build();
            is = FileManager.getInstance().openInputStream(fileInput);
            try {
                // With inJustDecodeBounds set, decoding fills opts.outWidth and opts.outHeight
                // without building a bitmap.
                NBSBitmapFactoryInstrumentation.decodeStream(is, null, opts);
                // Only zero dimensions are replaced, so values already on the draft win: a draft
                // with width 720 and height 0 keeps 720 and takes the image's height.
                if (draft.getVideoWidth() == 0)
                    draft.setVideoWidth(opts.outWidth);
                if (draft.getVideoHeight() == 0)
                    draft.setVideoHeight(opts.outHeight);
                draft.setStep(Step.VIDEO_UPLOADER.getStep());
                // The progress sent is the combined share of the thumbnail and editor steps, the
                // part of the work finished once this task ends.
                Utils.notifyProgress(draft.getUniKey(), Step.VIDEO_THUMB.getProgress() + Step.VIDEO_EDITOR.getProgress());
                chain.proceed(draft);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/improve/uploader/ymtinternal/tasks/VideoThumbTask");
                e.printStackTrace();
            } finally {
                // The stream is closed whether decoding succeeded or threw.
                close(is);
            }

        } else {
            final Bitmap bitmap = Media.createVideoThumbnail(videoPath);
            if (bitmap != null) {
                final int bmpWidth = bitmap.getWidth();
                final int bmpHeight = bitmap.getHeight();
                try {
                    if (!bitmap.isRecycled()) {
                        bos = new ByteArrayOutputStream();
                        // The frame is compressed at JPEG quality 50 into memory first, and the
                        // bytes are then written to the file in one call.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                        String thumbDir = Media.getVideoThumbnailDir(BaseYMTApp.getAppContext());
                        File thumbFile = new File(thumbDir, Media.getCreateFileName("vid_") + "_thumb.jpg");
                        fos = new FileOutputStream(thumbFile);
                        fos.write(bos.toByteArray());
                        fos.flush();
                        YMTMediaLogger.getInstance().d("uploadTask", "thumb width:" + bmpWidth + " thumb height:" + bmpHeight);
                        // The database row is updated first, and the in-memory draft only after,
                        // so the draft never holds a thumbnail path that failed to persist; -1
                        // signals that the update failed.
                        long result = PRUploaderHolder.getInstance().getDbHelper().updateThumb((int) draft.getId(), thumbFile.getAbsolutePath(), bmpWidth, bmpHeight);
                        if (result != -1) {
                            draft.setThumbPath(thumbFile.getAbsolutePath());
                            draft.setVideoWidth(bmpWidth);
                            draft.setVideoHeight(bmpHeight);
                            draft.setStep(Step.VIDEO_UPLOADER.getStep());
                            Utils.notifyProgress(draft.getUniKey(), Step.VIDEO_THUMB.getProgress() + Step.VIDEO_EDITOR.getProgress());
                            chain.proceed(draft);
                        } else {
                            Utils.notifyError(Error.error(1, "数据库插入或者更新失败"), draft);
                        }
                    }

                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/sdk/media/improve/uploader/ymtinternal/tasks/VideoThumbTask");
                    e.printStackTrace();
                    Utils.notifyError(Error.error(4, "视频缩略图压缩失败"), draft);
                } finally {
                    // Both streams are closed, and the bitmap is recycled on every path out of
                    // this branch, including after chain.proceed has returned.
                    try {
                        if (bos != null) bos.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        LocalLog.log(e, "com/ymt360/app/sdk/media/improve/uploader/ymtinternal/tasks/VideoThumbTask");
                        e.printStackTrace();
                    }
                    if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
                }

            } else {
                Utils.notifyError(Error.error(2, "视频缩略图生成失败"), draft);
            }
        }
    }

    /**
     * Null-safe close helper: an IOException from close is logged and then dropped, so cleanup
     * never throws to the caller.
     */
    public static void close(@Nullable Closeable closeable) {
        if ((closeable != null) && (closeable instanceof Closeable)) {
            try {
                closeable.close();
            } catch (IOException exp) {
                LocalLog.log(exp, "com/ymt360/app/sdk/media/improve/uploader/ymtinternal/tasks/VideoThumbTask");
                // ignore the exception
            }
        }
    }


}
