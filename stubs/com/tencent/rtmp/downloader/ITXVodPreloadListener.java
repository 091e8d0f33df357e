// Stand-in for Tencent's LiteAV SDK (com.tencent.rtmp): told when a video preload ends.
package com.tencent.rtmp.downloader;

public interface ITXVodPreloadListener {
    void onComplete(int taskID, String url);

    void onError(int taskID, String url, int code, String msg);
}
