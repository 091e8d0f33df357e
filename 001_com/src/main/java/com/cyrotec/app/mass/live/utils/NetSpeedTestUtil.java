/*
 * Measures download and upload throughput in KiB per second and reports it through
 * NetSpeedCallBack. testSpeed first schedules a timeout. If an upload is wanted and the local
 * upload file is missing, it downloads the test video into that file and starts the requested
 * tests from that download's completion; otherwise it starts them at once. The download test
 * fetches the same video again into a separate file and times from connection to completion. The
 * upload test sends the upload file through the upload API on its own thread. The callback field
 * is shared by the timer, download and upload threads: the timeout handler and clearCallback null
 * it, and most result paths copy it to a local before calling it.
 */
package com.cyrotec.app.mass.live.utils;

import android.os.Environment;

import com.didiglobal.booster.instrument.ShadowThread;
import com.didiglobal.booster.instrument.ShadowThreadPoolExecutor;
import com.didiglobal.booster.instrument.ShadowTimer;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.YmtDownLoad;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.api.PublishVideoUploadApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.internal.util.RxThreadFactory;

public class NetSpeedTestUtil {
    /**
     * Counted from the testSpeed call, so it covers any preliminary download of the upload file as
     * well as both tests.
     */
    private static final int TIMEOUT_MS = 10000;
    private static final String logTag = NetSpeedTestUtil.class.getSimpleName();

    public interface NetSpeedCallBack{
        void onDownloadSpeed(long value);
        void onUploadSpeed(long value);
        void onTimeout();
        void onError();
    }

    /**
     * volatile so that nulling it on the timer thread or in clearCallback is seen by the download
     * and upload threads. Since it is assigned only in the constructor, once it is nulled this
     * instance reports nothing more.
     */
    private volatile NetSpeedCallBack callback;

    /**
     * Set in the download listener's connected callback, so download timing leaves out the time
     * spent before the connection.
     */
    private long connectStartTime;
    private long uploadStartTime;
    private int downloadedBytes=0;

    private File downloadFile;
    private File uploadFile;

    private Timer timer;

    public static final String TEST_VIDEO_URL="http://video.example/sells/5e50f4472d211f71510a3dd3f6e47d93.mp4";


    public NetSpeedTestUtil(NetSpeedCallBack callBack) {
        // Both files sit in the same folder on external storage. up.mp4 is never deleted here, so
        // later upload tests reuse it and skip the preliminary download.
        downloadFile = new File(Environment.getExternalStorageDirectory() + File.separator + "example_app" + File.separator + "down.mp4");
        uploadFile = new File(Environment.getExternalStorageDirectory() + File.separator + "example_app" + File.separator + "up.mp4");
        this.callback = callBack;
    }

    private void testDownloadSpeed() {
        // Deleted first so that each run transfers the whole file instead of finding a finished
        // one.
        if (downloadFile.exists()) {
            downloadFile.delete();
        }

        startDownload(downloadFile.getAbsolutePath(), new FileDownloadListener() {
            @Override
            public void progress(DownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            public void completed(DownloadTask task, int soFarBytes, int totalBytes) {
                // Bytes scaled to per second and then to KiB, multiplying before the long divisions.
                // For example, 2048000 bytes in 1000 ms gives 2048000 * 1000 / 1000 / 1024 =
                // 2000.
                long speed = (long) soFarBytes * 1000 / (System.currentTimeMillis() - connectStartTime) / 1024;
                // Read once into a local so that a concurrent null from the timeout or
                // clearCallback cannot land between the check and the call.
                NetSpeedCallBack cb = callback;
                if(cb != null){
                    cb.onDownloadSpeed(speed);
                }

                // logtag 输出
                LogUtil.logArrow(logTag, "down speed " + speed + "kbps");
                Log.d(logTag, "down speed " + speed + "kbps", "com/cyrotec/app/mass/live/utils/NetSpeedTestUtil$4");

                // In debug mode the speed is also shown as a toast. runOnUiThread puts it on the
                // main thread, whichever thread reports completion.
                if (BaseYMTApp.getInstance().isDebugMode()) {
                    BaseYMTApp.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            // These instrumentation calls bracket the run body; any new code
                            // should go between them.
                            NBSRunnableInstrumentation.preRunMethod(this);
                            // Toast
                            ToastUtil.showLongTime("down speed " + speed + "kbps");
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
            }

            @Override
            public void paused(DownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            public void error(DownloadTask task, Throwable e, int total) {
                NetSpeedCallBack cb = callback;
                if(cb != null){
                    cb.onError();
                }

                // logtag 输出
                LogUtil.logArrow(logTag, "error");
                Log.d(logTag, "error", "com/cyrotec/app/mass/live/utils/NetSpeedTestUtil$4");


            }

            @Override
            public void connected(DownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                // The start time is taken here, before the base listener runs, so the speed
                // reflects only the transfer after the connection is made.
                connectStartTime = System.currentTimeMillis();
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);

            }
        });
    }

    private void startDownload(String path, FileDownloadListener fileDownloadListener) {
        // Each download gets its own pool with no core threads, an unbounded maximum and a
        // SynchronousQueue, so the task gets a new thread. Retries are off so that a failure
        // reports error right away, and forced re-download ignores any existing file.
        YmtDownLoad.getInstance().create(TEST_VIDEO_URL, 3)
                .setAutoRetryTimes(0)
                .setPath(path)
                .setForceReDownload(true)
                .setListener(fileDownloadListener)
                .startTask(new ShadowThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                        new SynchronousQueue<Runnable>(), new RxThreadFactory("file-down-test-net"),
                        new ThreadPoolExecutor.DiscardOldestPolicy(), "\u200bcom.ymt360.app.mass.live.utils.NetSpeedTestUtil",
                        true));
    }

    private void testUploadSpeed() {
        ShadowThread.setThreadName(new ShadowThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Taken on the new thread just before the request, so the upload time includes the
                // full request and response round trip.
                uploadStartTime = System.currentTimeMillis();
                API.fetchWithCallback(new PublishVideoUploadApi.UpLoadVideoRequest(uploadFile.getAbsolutePath(), "app", 0), new APICallback<PublishVideoUploadApi.UploadVideoResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, PublishVideoUploadApi.UploadVideoResponse response) {
                        // A status error reports onError and skips the speed calculation.
                        if (response.isStatusError()) {
                            NetSpeedCallBack cb = callback;
                            if(cb != null){
                                cb.onError();
                            }
                            // logtag 输出
                            LogUtil.logArrow(logTag, "error");
                            Log.d(logTag, "error", "com/cyrotec/app/mass/live/utils/NetSpeedTestUtil$3$1");
                            return;
                        }

                        long endTime = System.currentTimeMillis();
                        // For example, a 5120000-byte file uploaded in 2000 ms gives 5120000 *
                        // 1000 / 2000 / 1024 = 2500.
                        long speed=uploadFile.length()*1000/(endTime-uploadStartTime)/1024;
                        // logtag 输出
                        LogUtil.logArrow(logTag, "up speed " + speed + "kbps");
                        Log.d(logTag, "up speed " + speed + "kbps", "com/cyrotec/app/mass/live/utils/NetSpeedTestUtil$3$1");

                        if (BaseYMTApp.getInstance().isDebugMode()) {
                            BaseYMTApp.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                @Override
                                public void run() {
                                    NBSRunnableInstrumentation.preRunMethod(this);
                                    // Toast
                                    ToastUtil.showLongTime("up speed " + speed + "kbps");
                                    NBSRunnableInstrumentation.sufRunMethod(this);
                                }
                            });
                        }

                        // The result is delivered after the debug toast has been posted, again
                        // through a local copy of the callback.
                        NetSpeedCallBack cb = callback;
                        if(cb != null){
                            cb.onUploadSpeed(speed);
                        }
                    }
                }, "");
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, "\u200bcom.ymt360.app.mass.live.utils.NetSpeedTestUtil"),
                "\u200bcom.ymt360.app.mass.live.utils.NetSpeedTestUtil").start();
    }

    /**
     * Detaches the caller. Downloads, the upload and the timer already started keep running, but
     * their reports reach nobody.
     */
    public void clearCallback() {
        callback = null;
    }

    public void testSpeed(final boolean testUpload, final boolean testDownload) {
        Log.d(logTag,"testSpeed up:"+testUpload+"-- down:"+testDownload, "com/ymt360/app/mass/live/utils/NetSpeedTestUtil");
        // When neither test is requested, onError is called at once and no timer is scheduled.
        if(!testUpload&&!testDownload){
            if(callback!=null){
                callback.onError();
            }
            return;
        }
        // Cancels the previous run's timer so its timeout cannot fire during this run; downloads
        // or uploads from that run are not stopped.
        if(timer!=null){
            timer.cancel();
        }
        timer=new ShadowTimer("\u200bcom.ymt360.app.mass.live.utils.NetSpeedTestUtil");
        // Captured in a final local so the task cancels its own timer even if a later testSpeed
        // has replaced the field.
        final Timer timeoutTimer = timer;
        try {
            // Runs once after TIMEOUT_MS, whether or not results have already arrived. It reports
            // onTimeout and then nulls callback, so any later result is dropped.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        NetSpeedCallBack cb = callback;
                        if(cb != null){
                            cb.onTimeout();
                        }

                        // logtag 输出
                        LogUtil.logArrow(logTag, "timeOut");
                        Log.d(logTag, "timeOut", "com/cyrotec/app/mass/live/utils/NetSpeedTestUtil$1");


                        callback = null;
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/live/utils/NetSpeedTestUtil$1");
                        e.printStackTrace();
                    }
                    timeoutTimer.cancel();
                }
            }, TIMEOUT_MS);

            // The upload test needs a local file, so the test video is downloaded to up.mp4 first.
            // On completion the download test is started, followed by the upload test, which runs
            // on its own thread without waiting for the download.
            if(testUpload&&!uploadFile.exists()){
                startDownload(uploadFile.getAbsolutePath(), new FileDownloadListener() {
                    @Override
                    public void progress(DownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    public void completed(DownloadTask task, int soFarBytes, int totalBytes) {
                        downloadedBytes=soFarBytes;
                        if(testDownload) {
                            testDownloadSpeed();
                        }
                        if(testUpload) {
                            testUploadSpeed();
                        }
                    }

                    @Override
                    public void paused(DownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    public void error(DownloadTask task, Throwable e, int total) {
                        NetSpeedCallBack cb = callback;
                        if(cb != null){
                            cb.onError();
                        }
                        // logtag 输出
                        LogUtil.logArrow(logTag, "error");
                        Log.d(logTag, "error", "com/cyrotec/app/mass/live/utils/NetSpeedTestUtil$2");
                    }
                });
            } else {
                // The upload file already exists, so the requested tests start immediately.
                if (testDownload) {
                    testDownloadSpeed();
                }
                if (testUpload) {
                    testUploadSpeed();
                }
            }


        } catch (Exception e) {
            // Reached if scheduling the timer or starting the tests throws. onError is reported
            // and callback is nulled, so the timer that may already be scheduled fires with nobody
            // to tell.
            LocalLog.log(e, "com/ymt360/app/mass/live/utils/NetSpeedTestUtil");
            if(callback != null){
                callback.onError();
            }

            // logtag 输出
            LogUtil.logArrow(logTag, "error");
            Log.d(logTag, "error", "com/ymt360/app/mass/live/utils/NetSpeedTestUtil");

            callback=null;


        }

    }

}
