/*
 * Downloads videos into the cached videos directory and tracks which urls have a local copy. A UI
 * registered through setAutoPlayVideoUI can then start playing once all its urls are cached, and a
 * player can open a local file instead of the remote url. addVideoToCache starts downloads for
 * urls without a local path, and each completed download adds its url to cachedUrls and checks
 * autoplay again. waitVideoCacheFinished looks for a local file for up to five seconds before
 * opening the remote url. The directory is trimmed to MAX_CACHED_FILES entries when the singleton
 * is first created.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.image.ImageConstants;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.YmtDownLoad;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.mass.interfaces.IAutoPlayVideoUI;
import com.cyrotec.app.plugin.common.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 视频缓存工具类，每次增加一个视频列表的时候，就开始缓存这个列表的所有视频
 * 如果没有缓存完，加入到等待队列里
 * 如果已经缓存了，就直接将状态反馈给 IAutoPlayVideoUI
 */

public class VideoCacheManager {

    private static VideoCacheManager instance;
    //最多可以缓存的文件数
    private static final int MAX_CACHED_FILES = 20;
    //等待缓存的最长时间（毫秒）
    private static final int WAIT_TIMEOUT_MS = 5000;
    //检查缓存的间隔（毫秒）
    private static final int WAIT_TICK_MS = 300;
    /**
     * Urls handed to downloadVideo by addVideoToCache; isVideoFileToCache reports whether a url is
     * in this list.
     */
    private List<String> pendingDownloads = new ArrayList<>();
    /**
     * Urls treated as having a local file. Entries come from getCachedVideoLocalFile,
     * addVideoToCache and completed downloads, and duplicates can occur because only
     * getCachedVideoLocalFile checks before adding.
     */
    private List<String> cachedUrls = new ArrayList<>();
    @Nullable
    private IAutoPlayVideoUI autoPlayUI;
    @Nullable
    private ArrayList<String> autoPlayUrls;
    /**
     * Set while a waitVideoCacheFinished timer runs, so a second call in that time is ignored
     * instead of starting another timer.
     */
    private boolean isWaitingForCache;

    private VideoCacheManager() {
        //删除超过20个的旧的缓存文件
        trimCacheDirectory();
    }

    /**
     * Does nothing until setAutoPlayVideoUI has set both autoPlayUI and autoPlayUrls. Playback starts
     * only once every listed url is in cachedUrls.
     */
    private void startAutoPlayIfCached() {
        if (autoPlayUI != null && autoPlayUrls != null && cachedUrls.containsAll(autoPlayUrls)) {
            // Maps each url to its local path, keeping the order of autoPlayUrls.
            ArrayList<String> files = new ArrayList<>();
            for (String url : autoPlayUrls) {
                files.add(StringUtil.findFilePathFromURL(url));
            }
            autoPlayUI.autoStartPlayingVideo(files);
        }
    }

    /**
     * 最多允许缓存20个文件，多于20个的都删除掉
     */
    private synchronized void trimCacheDirectory() {
        // Keeps the first MAX_CACHED_FILES files of the list from listFilesSortedByTime with false
        // and deletes the rest; with 25 files, indexes 20 to 24 (five files) are deleted. Nothing
        // happens with 20 files or fewer, or when the directory cannot be listed.
        String targetDir = ImageConstants.CACHED_VIDEOS_DIRECTORY;
        File directory = new File(targetDir);
        File[] files = directory.listFiles();
        if (files != null && files.length > MAX_CACHED_FILES) {
            List<File> sortedFiles = FileStorageUtil.listFilesSortedByTime(targetDir, false);
            for (int i = MAX_CACHED_FILES; i < sortedFiles.size(); i++) {
                sortedFiles.get(i).delete();
            }
        }
    }

    public static VideoCacheManager getInstance() {
        if (instance == null) {
            instance = new VideoCacheManager();
        }

        return instance;
    }

    /**
     * A url with a local path is recorded as cached by getCachedVideoLocalFile itself and skipped;
     * any other url is recorded as pending and downloaded.
     */
    public void addVideoToCache(ArrayList<String> urls) {
        Iterator<String> iterator = urls.iterator();

        while (iterator.hasNext()) {
            String url = iterator.next();
            File videoFile = getCachedVideoLocalFile(url);
            if (videoFile != null) {
                continue;
            }

            if (StringUtil.findFilePathFromURL(url) != null) {
                cachedUrls.add(url);
            } else {
                pendingDownloads.add(url);
                //开始进行视频缓存
                downloadVideo(url);
            }
        }
    }

    /**
     * 预缓存视频文件至本地
     *
     * @param url 视频url
     */
    @Nullable
    public Object downloadVideo(final String url) {
        // The return value only tells empty urls apart from started downloads: an empty url gets a
        // new Object and starts nothing, a started download gets null.
        if (TextUtils.isEmpty(url)) {
            return new Object();
        }
        File directory = new File(ImageConstants.CACHED_VIDEOS_DIRECTORY);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        final File targetFile = new File(directory, url.substring(url.lastIndexOf(File.separator) + 1));
        //开始下载
        YmtDownLoad.getInstance().create(url, 2).setPath(targetFile.getAbsolutePath())
                .setListener(new FileDownloadListener() {
                    @Override
                    public void completed(DownloadTask task, int pos, int max) {
                        LogUtil.logDevOnly("download onCompleted " + StringUtil.getFileNameFromURL(url) + " " + targetFile.getAbsolutePath());

                        // The url is marked cached only when the download left a regular file.
                        // Autoplay is then checked again, since this may be the last url it was
                        // waiting for.
                        if (targetFile.exists() && targetFile.isFile()) {
                            cachedUrls.add(url);
                            startAutoPlayIfCached();
                        }
                    }

                    @Override
                    public void paused(DownloadTask task, int pos, int max) {
                    }

                    @Override
                    public void error(DownloadTask task, Throwable error, int errorCode) {
                        // A failed download takes the url out of cachedUrls, so
                        // startAutoPlayIfCached keeps waiting.
                        if (cachedUrls.contains(url)) {
                            cachedUrls.remove(url);
                        }
                    }

                    @Override
                    public void progress(DownloadTask task, int pos, int max) {
                    }

                }).startTask();

        return null;
    }

    /**
     * Returns a File whenever findFilePathFromURL gives a path, without checking that the file
     * exists, and records the url as cached as a side effect. Callers that need a real file must
     * call exists().
     */
    @Nullable
    public File getCachedVideoLocalFile(String url) {
        String fileName = StringUtil.findFilePathFromURL(url);
        if (fileName == null) {
            return null;
        }

        if (!cachedUrls.contains(url)) {
            cachedUrls.add(url);
        }

        return new File(fileName);
    }

    /**
     * True only for urls that addVideoToCache sent to download; a url cached any other way reports
     * false.
     */
    public boolean isVideoFileToCache(String url) {
        if (pendingDownloads.contains(url)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置自动播放的视频 UI
     *
     * @param autoPlayUI
     */
    public void setAutoPlayVideoUI(IAutoPlayVideoUI autoPlayUI, ArrayList<String> autoPlayUrls) {
        // Replaces any earlier UI and url list. Playback starts at once if every url is already
        // cached; otherwise a completed download starts it later.
        this.autoPlayUI = autoPlayUI;
        this.autoPlayUrls = autoPlayUrls;
        startAutoPlayIfCached();
    }

    /**
     * 等待视频缓存结束，如果超过5秒，就放弃等待，执行在线播放
     *
     * @param url
     * @param statVideo
     */
    public void waitVideoCacheFinished(final Context context, final String url, final String statVideo) {
        if (isWaitingForCache) {
            return;
        }

        isWaitingForCache = true;
        LogUtil.logDevOnly("waitVideoCacheFinished():" + url);
        // The timer runs for WAIT_TIMEOUT_MS and checks every WAIT_TICK_MS, which gives about 16
        // checks in 5000 ms.
        new CountDownTimer(WAIT_TIMEOUT_MS, WAIT_TICK_MS) {
            private File cachedFile;
            private boolean isPlaybackStarted;

            @Override
            public void onTick(long millisUntilFinished) {
                cachedFile = getCachedVideoLocalFile(url);
                // getCachedVideoLocalFile may return a path that is not yet on disk, so each tick
                // checks that the file exists.
                if (cachedFile == null || !cachedFile.exists()) {
                    return;
                }

                if (!isPlaybackStarted) {
                    isPlaybackStarted = true;
                    LogUtil.logDevOnly("CountDownTimer isCacheSuccess");
                    PluginWorkHelper.goVideoPlayerActivity(context, cachedFile.getAbsolutePath(),
                            "3", "", "");
                    // Calling onFinish directly clears isWaitingForCache, and isPlaybackStarted
                    // stops it from opening the remote url. cancel then stops further ticks and
                    // the timer's own finish.
                    onFinish();
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                LogUtil.logDevOnly("CountDownTimer onFinish");
                // When no tick found a local file within the timeout, the remote url is opened
                // with statVideo instead.
                if (!isPlaybackStarted) {
                    PluginWorkHelper.goVideoPlayerActivity(context, url, "2", statVideo, "");
                }
                isWaitingForCache = false;
            }

        }.start();
    }
}
