// Stand-in for Tencent's LiteAV SDK (com.tencent.rtmp): preloads the start of videos. No download runs: a
// task id is handed out, and a task of no url fails at once.
package com.tencent.rtmp.downloader;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class TXVodPreloadManager {
    private static TXVodPreloadManager sInstance;
    private final AtomicInteger nextTaskId = new AtomicInteger(1);

    public static synchronized TXVodPreloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TXVodPreloadManager();
        }
        return sInstance;
    }

    public int startPreload(String url, float preloadSizeMB, long preferredResolution, ITXVodPreloadListener listener) {
        int taskId = nextTaskId.getAndIncrement();
        if (url == null || url.isEmpty()) {
            if (listener != null) {
                listener.onError(taskId, url, -1, "invalid url");
            }
            return -1;
        }
        return taskId;
    }

    public void stopPreload(int taskId) {
    }
}
