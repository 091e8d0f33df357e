// Stand-in for Tencent's UGC video editor (com.tencent.ugc.TXVideoEditer). The editing core
// (transcoding, music mixing, preview rendering) is not part of this build: generating answers
// GENERATE_RESULT_FAILED, preview plays nothing and ends at once; thumbnails are read with the
// platform's MediaMetadataRetriever.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TXVideoEditer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String videoPath;
    private TXVideoGenerateListener generateListener;
    private TXVideoPreviewListener previewListener;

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

    public TXVideoEditer(Context context) {
    }

    public int setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        return 0;
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        this.generateListener = listener;
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
        this.previewListener = listener;
    }

    public void generateVideo(int quality, String outputPath) {
        final TXVideoGenerateListener listener = generateListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
                    result.retCode = TXVideoEditConstants.GENERATE_RESULT_FAILED;
                    result.descMsg = "video editor unavailable";
                    listener.onGenerateComplete(result);
                }
            }
        });
    }

    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
    }

    public void startPlayFromTime(long startMs, long endMs) {
        final TXVideoPreviewListener listener = previewListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPreviewFinished();
                }
            }
        });
    }

    public void pausePlay() {
    }

    public void resumePlay() {
    }

    public void stopPlay() {
    }

    public void cancel() {
    }

    public void release() {
        generateListener = null;
        previewListener = null;
    }

    public void setCutFromTime(long startMs, long endMs) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setVideoBitrate(int bitrate) {
    }

    public void setVideoVolume(float volume) {
    }

    public void setBGMVolume(float volume) {
    }

    public void setBGMLoop(boolean loop) {
    }

    public void setBGMStartTime(long startMs, long endMs) {
    }

    public int setBGM(String path) {
        return path == null ? 0 : -1;
    }

    /**
     * count frames spread over the video.
     */
    public void getThumbnail(int count, int width, int height, boolean fast, TXThumbnailListener listener) {
        List<Long> times = new ArrayList<>();
        long duration = duration();
        for (int i = 0; i < count; i++) {
            times.add(count <= 1 ? 0 : duration * i / (count - 1));
        }
        getThumbnail(times, width, height, fast, listener);
    }

    public void getThumbnail(final List<Long> timesMs, final int width, final int height, boolean fast, final TXThumbnailListener listener) {
        final String path = videoPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    for (int i = 0; i < timesMs.size(); i++) {
                        Bitmap frame = retriever.getFrameAtTime(timesMs.get(i) * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (frame != null && width > 0 && height > 0) {
                            frame = Bitmap.createScaledBitmap(frame, width, height, true);
                        }
                        if (listener != null) {
                            listener.onThumbnail(i, timesMs.get(i), frame);
                        }
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        }).start();
    }

    private long duration() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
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
