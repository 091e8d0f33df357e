// Stand-in for Tencent's UGC SDK (com.tencent.ugc): the video editor (cut, background music, preview,
// generate). No media engine runs: settings are kept, preview reports itself finished, thumbnails are the
// frames MediaMetadataRetriever can read, and generating reports failure to the listener, as no new file
// can be written.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.List;

public class TXVideoEditer {

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    public interface TXVideoPreviewListener {
        void onPreviewProgress(int timeMs);

        void onPreviewFinished();
    }

    public interface TXThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }

    private String videoPath;
    private String bgmPath;
    private long cutStart;
    private long cutEnd;
    private TXVideoGenerateListener generateListener;
    private TXVideoPreviewListener previewListener;

    public TXVideoEditer(Context context) {
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
    }

    public void setCutFromTime(long startTime, long endTime) {
        cutStart = startTime;
        cutEnd = endTime;
    }

    public int setBGM(String path) {
        bgmPath = path;
        return path == null || path.isEmpty() ? -1 : 0;
    }

    public void setBGMLoop(boolean loop) {
    }

    public void setBGMVolume(float volume) {
    }

    public void setBGMStartTime(long startTime, long endTime) {
    }

    public void setVideoVolume(float volume) {
    }

    public void setVideoBitrate(int bitrate) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        generateListener = listener;
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
        previewListener = listener;
    }

    public void startPlayFromTime(long startTime, long endTime) {
        if (previewListener != null) {
            previewListener.onPreviewFinished();
        }
    }

    public void pausePlay() {
    }

    public void resumePlay() {
    }

    public void stopPlay() {
    }

    public void generateVideo(int videoCompressed, String outputPath) {
        if (generateListener != null) {
            TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
            result.retCode = TXVideoEditConstants.GENERATE_RESULT_FAILED;
            result.descMsg = "no video editor";
            generateListener.onGenerateComplete(result);
        }
    }

    public void cancel() {
    }

    public void release() {
        generateListener = null;
        previewListener = null;
    }

    /**
     * count frames spread evenly over the video (or its cut range).
     */
    public void getThumbnail(int count, int width, int height, boolean fast, TXThumbnailListener listener) {
        List<Long> times = new ArrayList<>();
        long duration = durationOf(videoPath);
        long start = cutEnd > cutStart ? cutStart : 0;
        long span = cutEnd > cutStart ? cutEnd - cutStart : duration;
        for (int i = 0; i < count; i++) {
            times.add(start + (count > 1 ? span * i / (count - 1) : 0));
        }
        getThumbnail(times, width, height, fast, listener);
    }

    public void getThumbnail(List<Long> timeList, int width, int height, boolean fast, TXThumbnailListener listener) {
        if (listener == null || timeList == null) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            for (int i = 0; i < timeList.size(); i++) {
                long timeMs = timeList.get(i);
                Bitmap frame = retriever.getFrameAtTime(timeMs * 1000);
                if (frame != null && width > 0 && height > 0) {
                    frame = Bitmap.createScaledBitmap(frame, width, height, true);
                }
                listener.onThumbnail(i, timeMs, frame);
            }
        } catch (RuntimeException e) {
            // an unreadable file gives no thumbnails
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static long durationOf(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
