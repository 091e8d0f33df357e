// Stand-in for Tencent's LiteAV SDK (com.tencent.rtmp): an on-demand player's cache and media settings.
package com.tencent.rtmp;

public class TXVodPlayConfig {
    int maxCacheItems;
    int mediaType;

    String cacheFolderPath;

    public void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        this.maxCacheItems = maxCacheItems;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
