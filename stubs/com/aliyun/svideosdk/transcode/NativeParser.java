// Stand-in for the Aliyun short-video SDK (not served). Reads a media file's properties by key (3 duration in microseconds, 6 width, 7 height,
// 14 rotation), here through the platform's MediaMetadataRetriever.
package com.aliyun.svideosdk.transcode;

import android.media.MediaMetadataRetriever;

public class NativeParser {
    public static final int VIDEO_DURATION = 3;
    public static final int VIDEO_WIDTH = 6;
    public static final int VIDEO_HEIGHT = 7;
    public static final int VIDEO_ROTATION = 14;

    private MediaMetadataRetriever retriever;

    /**
     * @return 0 when the file could be opened, -1 otherwise
     */
    public int init(String path) {
        release();
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            return 0;
        } catch (RuntimeException e) {
            retriever = null;
            return -1;
        }
    }

    /**
     * @return the value as text, "0" when it is unknown
     */
    public String getValue(int key) {
        if (retriever == null) {
            return "0";
        }
        String value = null;
        switch (key) {
            case VIDEO_DURATION:
                value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (value != null) {
                    value = String.valueOf(Long.parseLong(value) * 1000);
                }
                break;
            case VIDEO_WIDTH:
                value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                break;
            case VIDEO_HEIGHT:
                value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                break;
            case VIDEO_ROTATION:
                value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                break;
            default:
                break;
        }
        return value != null ? value : "0";
    }

    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
            retriever = null;
        }
    }

    public void dispose() {
        release();
    }
}
