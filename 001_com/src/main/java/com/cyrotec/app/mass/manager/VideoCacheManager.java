/*
 * Downloads videos ahead of playback into BaseAppConstants.VIDEO_CACHE_DIR and tracks which URLs
 * are cached in cachedUrls. cacheVideos starts downloads for URLs that StringUtil cannot map to a
 * cached path. Each finished download adds its URL and calls checkAllCachedAndPlay, which hands
 * local paths to the registered IAutoPlayVideoUI once every requested URL is cached.
 * autoPlayWhenCached sets that UI and URL list, and may be called before or after downloads
 * finish. waitForCache covers a tap on play: it polls the cache for a few seconds, then opens
 * VideoPlayerActivity with either the local file or the network URL.
 */
package com.cyrotec.app.mass.manager;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.mass.activity.VideoPlayerActivity;
import com.cyrotec.app.mass.interfaces.IAutoPlayVideoUI;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频的预缓存下载
 */
public class VideoCacheManager {
    private static VideoCacheManager instance;
    /**
     * URLs handed to the downloader by cacheVideos; isDownloading reads it, and nothing in this
     * class removes entries.
     */
    private List<String> pendingDownloads = new ArrayList<>();
    /**
     * URLs known to be cached. getCachedFile and completed downloads add to it, and a failed
     * download removes its URL.
     */
    List<String> cachedUrls = new ArrayList<>();

    private IAutoPlayVideoUI autoPlayUI;
    private ArrayList<String> pendingPlayUrls;

    private static final int MAX_CACHED_FILES = 20;

    /**
     * Trims the cache directory once, when the singleton is first built.
     */
    private VideoCacheManager() {
        trimCacheDir();

    }

    public static VideoCacheManager getInstance() {
        if (instance == null) {
            instance = new VideoCacheManager();
        }
        return instance;
    }

    //清理缓存（只保留20个视频，删除其他）
    private synchronized void trimCacheDir() {
        File cacheDir = new File(BaseAppConstants.VIDEO_CACHE_DIR);
        File[] files = cacheDir.listFiles();
        // Runs only above 20 files and keeps the first 20 in the order listFilesSortedByTime
        // returns. For example, with 25 files, indices 20 to 24 are deleted.
        if (files != null && files.length > MAX_CACHED_FILES) {
            List<File> fileList = FileStorageUtil.listFilesSortedByTime(BaseAppConstants.VIDEO_CACHE_DIR, false);
            for (int i = MAX_CACHED_FILES; i < fileList.size(); i++) {
                fileList.get(i).delete();
            }
        }
    }

    public void cacheVideos(ArrayList<String> videoUrls) {
        for (String url : videoUrls) {
            // URLs already cached are skipped. The rest are downloaded, unless the inner check
            // finds a cached path, in which case the URL is only marked cached.
            if (getCachedFile(url) == null) {
                if (StringUtil.getCachedVideoPath(url) == null) {
                    pendingDownloads.add(url);
                    downloadVideo(url);
                } else {
                    cachedUrls.add(url);
                }
            }
        }
    }

    public boolean isDownloading(String url) {
        return pendingDownloads.contains(url);
    }

    /**
     * A non-null result only means StringUtil produced a path; the file is not checked for
     * existence here, which is why waitForCache tests exists() itself.
     */
    public File getCachedFile(String url) {
        File localFile = null;

        //检查视频是否已缓存
        String filePath = StringUtil.getCachedVideoPath(url);
        if (filePath != null) {
            localFile = new File(filePath);
            if (!cachedUrls.contains(url)) {
                cachedUrls.add(url);
            }
        }

        return localFile;
    }

    //自动播放
    public void autoPlayWhenCached(IAutoPlayVideoUI autoPlayVideoUI, ArrayList<String> videoUrls) {
        this.autoPlayUI = autoPlayVideoUI;
        this.pendingPlayUrls = videoUrls;
        //播放所有视频
        checkAllCachedAndPlay();
    }

    /**
     * Does nothing until autoPlayWhenCached has set pendingPlayUrls and autoPlayUI. Playback starts only
     * when every requested URL is in cachedUrls.
     */
    final void checkAllCachedAndPlay() {
        //播放所有视频
        if (autoPlayUI != null && pendingPlayUrls != null && cachedUrls.containsAll(pendingPlayUrls)) {
            // Paths keep the order of pendingPlayUrls, one per URL.
            ArrayList<String> localFilePathList = new ArrayList<>();
            for (String url : pendingPlayUrls) {
                localFilePathList.add(StringUtil.getCachedVideoPath(url));
            }
            autoPlayUI.autoStartPlayingVideo(localFilePathList);
        }
    }


    public Object downloadVideo(String url) {

        // An empty or null url returns a placeholder Object without downloading; every other call
        // returns null after queuing the download.
        if (TextUtils.isEmpty(url)) {
            return new Object();
        }

        final File cacheDir = new File(BaseAppConstants.VIDEO_CACHE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        final File cacheFile = new File(cacheDir, url.substring(url.lastIndexOf(File.separator) + 1));

        final String finalUrl = url;
        YMTDownloadManager.getInstance().download(url, cacheFile, new YMTDownloadManager.OnDownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onReceiving(int progress, int length) {
                // Integer division happens before the float cast, so progress 50 of length 200
                // logs 25.0 and any fraction is dropped.
                LogUtil.wmx("cache downloadVideo " + (float) (progress * 100 / length) + "-" + finalUrl);
            }

            @Override
            public void onComplete() {
                LogUtil.wmx("download onCompleted " + StringUtil.formatUrl(finalUrl) + " " + cacheFile.getAbsolutePath());
                // A URL counts as cached only if the target is a real file after the download
                // reports completion.
                if (cacheFile.exists() && cacheFile.isFile()) {
                    cachedUrls.add(finalUrl);
                    //播放所有视频
                    checkAllCachedAndPlay();
                }
            }

            @Override
            public void onFail() {
                if (cachedUrls.contains(finalUrl)) {
                    cachedUrls.remove(finalUrl);
                }
            }
        });


        return null;

    }


    /**
     * Lets only one waitForCache run at a time; the timer's onFinish resets it.
     */
    boolean waiting;

    private static final int WAIT_TIMEOUT_MS = 5000;// 当点击播放的时候,最多等待5秒
    private static final int WAIT_INTERVAL_MS = 300;// 每隔0.3秒检测一次缓存是否完成

    // 等待缓存完成后播放本地视频，超时则播放网络视频
    public void waitForCache(final Context context, final String url, final String previewImageUrl) {

        // A second call while a wait is running is ignored.
        if (!waiting) {
            waiting = true;
        } else {
            return;
        }

        // 默认超时时间5s，每0.3s检测一次
        LogUtil.wmx("waitVideoCacheFinished():" + url);
        // Ticks every 300 ms for 5000 ms, so roughly 16 cache checks before the network fallback.
        CountDownTimer countDownTimer = new CountDownTimer(WAIT_TIMEOUT_MS, WAIT_INTERVAL_MS) {

            private File cachedVideoFile;
            private boolean isCacheSuccess;

            @Override
            public void onTick(long millisUntilFinished) {
                cachedVideoFile = getCachedFile(url);
                if (cachedVideoFile != null && cachedVideoFile.exists() && !isCacheSuccess) {
                    isCacheSuccess = true;
                    LogUtil.wmx("CountDownTimer isCacheSuccess");
                    //跳转到播放本地视频页面
                    Intent intent = VideoPlayerActivity.getIntent2Me(context, cachedVideoFile.getAbsolutePath(),
                            "3", null);
                    context.startActivity(intent);
                    //跳转到界面了，倒计时取消，清理资源
                    onFinish();
                    // cancel stops further ticks. The onFinish call just before it clears waiting,
                    // and because isCacheSuccess is set, it skips the network fallback.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                LogUtil.wmx("CountDownTimer onFinish");
                // Reached either on timeout or from onTick after success; only the timeout path
                // opens the network URL with mode "2" and the preview image.
                if (!isCacheSuccess) {
                    //当时间超时，还没有下载到，这时跳转到播放网络视频界面
                    Intent intent = VideoPlayerActivity.getIntent2Me(context, url,
                            "2", previewImageUrl);
                    context.startActivity(intent);
                }
                waiting = false;
            }
        };
        countDownTimer.start();
    }

}
