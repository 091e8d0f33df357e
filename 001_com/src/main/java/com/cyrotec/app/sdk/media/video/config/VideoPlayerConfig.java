/*
 * Holds player settings: a cache folder path, a maximum number of cached files and a maximum
 * buffer size, all read and written through plain accessors with no checks.
 */
package com.cyrotec.app.sdk.media.video.config;

/**
 * Description: 视频播放器配置类<br>
 */
public class VideoPlayerConfig {

    private String mCacheFolderPath;        // 缓存目录路径
    private int mMaxCacheItems;             // 本地最多缓存多少个文件

    /**
     * Starts at 0, and the other two fields start at their Java defaults of null and 0.
     */
    private int mMaxBufferSize = 0;

    public String getCacheFolderPath() {
        return mCacheFolderPath;
    }

    public int getMaxBufferSize() {
        return mMaxBufferSize;
    }

    public int getMaxCacheItems() {
        return mMaxCacheItems;
    }

    public void setCacheFolderPath(String cacheFolderPath) {
        this.mCacheFolderPath = cacheFolderPath;
    }

    public void setMaxBufferSize(int maxBufferSize) {
        this.mMaxBufferSize = maxBufferSize;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        this.mMaxCacheItems = maxCacheItems;
    }
}
