/*
 * Downloads a video from a URL to a new outgoing file path, then saves it to the device album and
 * reports the outcome with toasts. download allows one task at a time through isDownLoading, which
 * the completed, error and paused callbacks clear. completed hands the file path to an RxJava
 * chain that saves on an IO thread and shows the result on the main thread. cancel detaches the
 * listener and cancels the task. release also clears the busy flag, so a later download can start.
 */
package com.cyrotec.app.mass.tools.util;

import android.content.Intent;
import android.net.Uri;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.YmtDownLoad;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.util.InsertImageUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.sdk.media.util.FileUtils;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoDownLoadUtil {
    private static volatile VideoDownLoadUtil instance;
    private static final String baseDir = BaseYMTApp.getInstance().getAppKey() + File.separator;

    public static VideoDownLoadUtil getInstance() {
        // Creates the instance on the first call.
        if (instance == null) instance = new VideoDownLoadUtil();
        return instance;
    }


    /**
     * True from the start of download until a completed, error or paused callback, or release;
     * while it is true, download returns at once, so a second URL is dropped, not queued.
     */
    private boolean isDownLoading;

    public void download(String url) {
        if (isDownLoading) return;
        isDownLoading = true;

        // Cancels any earlier task by its id before a new one replaces it in downloadTask.
        if (downloadTask != null) {
            YmtDownLoad.getInstance().cancelTask(downloadTask.getId());
        }

        (downloadTask = YmtDownLoad.getInstance().create(url, 2)
                .setPath(FileUtils.newOutgoingFilePath())
                .setListener(new FileDownloadListener() {
                    @Override
                    public void completed(DownloadTask task, int startSize, int completeSize) {
                        // The flag is cleared before saving starts, so a new download may begin
                        // while this file is still being copied to the album.
                        isDownLoading = false;
                        //保存视频到相册
                        Observable.just(task.getmPath())
                                .subscribeOn(Schedulers.io())
                                .map(VideoDownLoadUtil::saveVideo)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(VideoDownLoadUtil::onSaved, VideoDownLoadUtil::onSaveError);

                        LogUtil.logDevOnly("视频下载完成");

                    }

                    @Override
                    public void error(DownloadTask task, Throwable e, int hahahah) {
                        isDownLoading = false;
                        // Download callbacks post their toast to the current activity's UI thread.
                        BaseYMTApp.getInstance().getCurrentActivity().runOnUiThread(VideoDownLoadUtil::onDownloadError);
                        LogUtil.logDevOnly("视频下载错误");
                    }

                    @Override
                    public void paused(DownloadTask task, int startSize, int completeSize) {
                        isDownLoading = false;
                        BaseYMTApp.getInstance().getCurrentActivity().runOnUiThread(VideoDownLoadUtil::onDownloadPaused);
                        LogUtil.logDevOnly("视频下载暂停");
                    }


                    @Override
                    public void progress(DownloadTask task, int startSize, int completeSize) {
                        // Multiplying by 100L does the arithmetic in long, so it cannot overflow
                        // int once startSize passes 21474836. For example, 512 of 2048 gives 25,
                        // and a zero total gives 0 instead of dividing by zero.
                        int progress = completeSize > 0 ? (int) (startSize * 100L / completeSize) : 0;
                        LogUtil.logDevOnly(progress+"---视频下载进度");
                    }
                }))
        .startTask();

    }

    /**
     * Holds the most recent task; download and cancel both act on it.
     */
    private DownloadTask downloadTask;
    public void cancel(){
        if (downloadTask != null) {
            // The listener is detached first, so no later callback of this task reaches this
            // class's toasts or flag.
            downloadTask.setListener(null);
            // cancelTask is only called for a positive id.
            if (downloadTask.getId() > 0) {
                YmtDownLoad.getInstance().cancelTask(downloadTask.getId());
            }
        }
    }


    private static File saveVideo(String path) {
       return InsertImageUtil.saveVideoToAlbum(BaseYMTApp.getAppContext(), new File(path));
    }

    private static void onSaved(File file) {

        // A null result shows the saved toast when the app is in the background and the failure
        // toast when it is in the foreground.
        if (file != null) {
            // The media-scanner broadcast makes the new file appear in gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            BaseYMTApp.getAppContext().sendBroadcast(intent);
            ToastUtil.show("视频已保存到相册");
        } else {
            if (BaseYMTApp.getInstance().isInBackground()) {
                ToastUtil.show("视频已保存到相册");
            }else{
                ToastUtil.show("保存视频失败");
            }
        }
    }

    /**
     * Reached when saveVideo or the rest of the chain throws.
     */
    private static void onSaveError(Throwable error) {
        ToastUtil.show("保存视频失败");
    }

    private static void onDownloadError() {
        ToastUtil.show("视频下载错误");
    }

    private static void onDownloadPaused() {
        ToastUtil.show("视频暂停下载");
    }

    /**
     * Called when the preview page closes: drops the running download, so the next page may start
     * one.
     */
    public void release() {
        // cancel removes the listener, so no callback will clear isDownLoading afterwards, which
        // is why it is cleared here.
        cancel();
        isDownLoading = false;
    }
}
