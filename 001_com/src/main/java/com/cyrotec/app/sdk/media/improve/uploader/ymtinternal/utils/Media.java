package com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class Media {
    /**
     * Returns null when the retriever gives no frame or a recycled one. The returned bitmap is not
     * recycled here, so it stays with the caller.
     */
    public static Bitmap createVideoThumbnail(String videoPath){
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            if(isContent(videoPath)){
                // A content URI needs a Context to resolve, and none is passed in, so the
                // application context is used.
                media.setDataSource(BaseYMTApp.getAppContext(), Uri.parse(videoPath));
            }else{
                media.setDataSource(videoPath);
            }
            Bitmap bitmap = media.getFrameAtTime();
            if(bitmap == null || bitmap.isRecycled()) {
                return null;
            }
            return bitmap;
        } finally {
            releaseRetriever(media);
        }
    }

    private static void releaseRetriever(MediaMetadataRetriever media) {
        try {
            media.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getCreateFileName(String prefix) {
        long millis = System.currentTimeMillis();
        // Appends a 17-digit local timestamp down to milliseconds, so the prefix "vid_" gives
        // "vid_" followed by 17 digits. Two calls within the same millisecond produce the same
        // name.
        return prefix + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(millis);
    }

    public static String getVideoThumbnail(Context context,String videoPath) {
        String filePath = "";
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        Bitmap bitmap = null;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            if(isContent(videoPath)){
                media.setDataSource(context, Uri.parse(videoPath));
            }else{
                media.setDataSource(videoPath);
            }
            bitmap = media.getFrameAtTime();
            if (bitmap != null && !bitmap.isRecycled()) {
                Log.e("thumb_log", "有bitmap");
                baos = new ByteArrayOutputStream();
                // Encodes the frame at JPEG quality 50 into memory first, then writes the bytes to
                // the file in a single call.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                filePath = getVideoThumbnailDir(context);
                File bitmapFile = new File(filePath, getCreateFileName("vid_") + "_thumb.jpg");
                filePath = bitmapFile.getAbsolutePath();
                fos = new FileOutputStream(bitmapFile);
                fos.write(baos.toByteArray());
                fos.flush();
                return filePath;
            }
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/improve/uploader/ymtinternal/utils/Media");
            e.printStackTrace();
        } finally{
            releaseRetriever(media);
            try {
                if (baos != null) {
                    baos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/improve/uploader/ymtinternal/utils/Media");
                // A failure while closing is rethrown unchecked, so the caller gets an exception
                // rather than the empty string.
                throw new RuntimeException(e);
            }
            // Only the file path leaves this method, so the bitmap is recycled here to free its
            // pixel memory.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        // Reached when there is no usable frame or after an IOException. Either way the result is
        // an empty string. A runtime failure, such as a missing path, goes to the caller, which
        // reports it.
        Log.e("thumb_log", "没有bitmap");
        return "";
    }

    public static String getVideoThumbnailDir(Context context) {
        File dir = context.getExternalFilesDir("");
        dir = new File(dir.getAbsolutePath(), "VideoThumbnail");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The returned path ends with a separator, so a file name can be appended to it directly.
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getVideoThumbnailPath(String videoPath) {
        // Replaces every ".mp4" occurrence, so "/v/a.mp4" becomes "/v/a.jpg". A path without
        // ".mp4" comes back unchanged, and null gives an empty string.
        return videoPath == null ? "" : videoPath.replace(".mp4", ".jpg");
    }

    public static boolean isContent(String path) {
        // A null or empty path counts as a plain file path, not a content URI.
        if (TextUtils.isEmpty(path)) return false;
        return path.startsWith("content://");
    }
}
