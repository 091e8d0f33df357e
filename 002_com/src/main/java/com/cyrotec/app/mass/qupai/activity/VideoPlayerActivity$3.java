/*
 * Download listener for a remote video that is being cached to a local file. On start, it shows
 * the preview and the spinner on the UI thread. On completion, if the file really exists, it
 * switches playback to the local copy. On error, it deletes any partial file and finishes the page
 * 500 ms later.
 */
package com.cyrotec.app.mass.qupai.activity;

import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.util.LogUtil;

import java.io.File;

class VideoPlayerActivity$3 extends FileDownloadListener {

    final  VideoPlayerActivity activity ;
    final  File file;

    VideoPlayerActivity$3(VideoPlayerActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    public void started(DownloadTask task) {
        activity.runOnUiThread(new VideoPlayerActivity$3$1(this));
    }

    public void completed(DownloadTask task, int id, int loaded) {
        LogUtil.wmx("downloading onCompleted");
        if (file.exists() && file.isFile()) {//文件存在才进行下面操作
            // originalVideoUrl must be saved before videoPath is overwritten, because the delete
            // request and the removal broadcasts use the URL.
            activity.originalVideoUrl = activity.videoPath;
            activity.videoPath = file.getAbsolutePath();
            VideoPlayerActivity.accessSetVideoSource(activity, activity.videoPath);
            // From here on the page behaves as if it had started with a local file.
            // startPlaybackIfExists checks the file again.
            activity.canPlayLocally = true;
            activity.startPlaybackIfExists();
        }
    }

    public void error(DownloadTask task, Throwable e, int id) {
        LogUtil.wmx("downloading onFail");
        if (file != null && file.exists()) {
            //视频下载中断不完整
            file.delete();
        }
        // View.postDelayed runs the toast and finish on the UI thread, whatever thread the error
        // arrives on.
        activity.previewImage.postDelayed(new VideoPlayerActivity$3$2(this), 500);
    }

    public void paused(DownloadTask task, int id, int loaded) {
    }

    public void progress(DownloadTask task, int id, int loaded) {
    }

}
