/*
 * A LinearLayout that downloads one lazily loaded plugin, registers it with PluginManager and
 * reports the result through a Callback. loadPlugin stores the target package and callback, then
 * fetchUpdateInfo requests the package map. loadPlugins runs an Rx chain that picks the entry
 * keyed by the target package, downloads its APK through YmtDownLoad and checks its MD5. On the
 * main thread it then calls onPluginReady or onLoadFailed. The progress bar moves in fixed steps:
 * 10 after the response, 10 to 110 during the download, 112 at the MD5 check, then 115 and 120.
 * release, which also runs on detach, cancels the current download.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.facebook.infer.annotation.SuppressLint;
import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.LazyPlugin;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.YmtDownLoad;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.lib.update.api.UpdateAPI;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.util.ZpathMD5Util;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

@PageName("加载插件页")
@PageID(value = "page_load_plugin")
public class LoadPluginView extends LinearLayout {
    ProgressBar progressBar;
    String targetPackage = "";
    String loadingText = "认证工具加载中...";
    private int downloadTaskId;
    /**
     * Holds only the most recent download, and release cancels only this one.
     */
    private DownloadTask downloadTask;
    @Nullable
    private Callback callback;

    boolean isLoading = false;

    public LoadPluginView(Context context) {
        super(context);
        init();
    }

    public LoadPluginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadPluginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoadPluginView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void fetchUpdateInfo() {
        APIFactory.getApiInstance(this).fetch(

                new UpdateAPI.LazyPluginUpdateRequest(),
                new IAPICallback<UpdateAPI.LazyPluginUpdateResponse>() {

                    @Override
                    public void receivedResponse(IAPIRequest mTag, DataResponse dataResponse) {

                    }

                    @Override
                    public void completedResponse(IAPIRequest mTag, DataResponse dataResponse) {
                        // The arrival of a response counts as the first 10 progress steps, even
                        // when the response is then rejected.
                        progressBar.setProgress(10);
                        UpdateAPI.LazyPluginUpdateResponse content = (UpdateAPI.LazyPluginUpdateResponse) dataResponse.responseData;
                        if (content == null || content.isStatusError()) {
                            ToastUtil.showInCenter("加载失败，请稍后重试");
                            if (callback != null) {
                                callback.failLoad();
                            }
                            isLoading = false;
                            return;
                        }
                        loadPlugins(content);
                    }
                });

    }

    /**
     * An empty map, no key equal to targetPackage, or an MD5 mismatch ends the stream with no
     * item, which goes to onLoadFailed. A download error goes to onLoadFailed.
     * The callbacks run on the main thread because of observeOn.
     */
    private void loadPlugins(UpdateAPI.LazyPluginUpdateResponse content) {
        // A one-element array, because a lambda can only capture effectively final locals but
        // still needs to record that a plugin arrived.
        final boolean[] ready = {false};
        // subscribeOn moves the whole subscription, from just onward, to the IO scheduler.
        // content.getPackages() itself runs on the calling thread, because just takes a value that
        // has already been evaluated.
        Observable
                .just(content.getPackages())
                .filter(map -> hasPackages(map))
                .subscribeOn(Schedulers.io())
                .flatMap(map -> toEntries(map))
                .filter(entry -> matchesTargetPackage(entry))
                .flatMap(entry -> downloadPlugin(entry))
                .filter(plugin -> verifyMd5(plugin))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(plugin -> {
                    ready[0] = true;
                    onPluginReady(plugin);
                }, e -> onLoadFailed(e), () -> {
                    // onCompleted also follows a successful item, so this flag tells an empty
                    // stream apart from one that delivered the plugin.
                    if (!ready[0]) {
                        onLoadFailed(null);
                    }
                });
    }

    private Boolean verifyMd5(LazyPlugin plugin) {
        progressBar.setProgress(112);
        Boolean result = false;
        try {
            // An IOException leaves result false, so a file that cannot be read is treated like an
            // MD5 mismatch.
            result = ZpathMD5Util.getFileMd5(new File(plugin.local)).equals(plugin.md5);
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/LoadPluginView");
            Trace.d("lazyPluginUpdate md5 fetch fail", "", "com/ymt360/app/plugin/common/view/LoadPluginView");
            e.printStackTrace();
        }
        return result;
    }

    private Boolean matchesTargetPackage(Map.Entry<String, LazyPlugin> entry) {
        // Map keys are unique, so at most one entry passes this filter and at most one download
        // starts.
        if (targetPackage.equals(entry.getKey())) {
            return true;
        } else {
            return false;
        }
    }

    private static Boolean hasPackages(Map map) {
        return map != null && map.size() > 0;
    }

    private static Observable<Map.Entry<String, LazyPlugin>> toEntries(Map<String, LazyPlugin> map) {
        return Observable.from(map.entrySet());
    }

    private Observable<LazyPlugin> downloadPlugin(Map.Entry<String, LazyPlugin> entry) {
        PublishSubject<LazyPlugin> subject = PublishSubject.create();
        final LazyPlugin plugin = entry.getValue();
        // Writes packageName and local into the LazyPlugin object from the response, and that same
        // object flows on to verification and PluginManager.
        plugin.packageName = entry.getKey();
        // The file name is the MD5 of the URL bytes, so the same URL always maps to the same local
        // path under YMT_DIRECTORY.
        plugin.local = BaseAppConstants.YMT_DIRECTORY + ZpathMD5Util.getMd5(plugin.url.getBytes()) + ".apk";
        downloadTask = YmtDownLoad.getInstance()
                .create(plugin.url, 1)
                .setPath(plugin.local)
                .setCallbackProgressMinInterval(1000)
                .setmFileMd5(plugin.md5)
                .setListener(new FileDownloadListener() {

                    @Override
                    public void started(DownloadTask task) {
                        super.started(task);
                    }

                    @Override
                    public void paused(DownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    public void error(DownloadTask task, Throwable e, int statusCode) {
                        // onError ends the subject, and the error reaches onLoadFailed through the
                        // chain.
                        subject.onError(e);
                    }


                    @Override
                    public void completed(DownloadTask task, int soFarBytes, int totalBytes) {
                        // Emitting and then completing lets the outer flatMap finish after this
                        // single plugin passes on.
                        subject.onNext(plugin);
                        subject.onCompleted();
                    }


                    @Override
                    public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
                        // Maps the downloaded share to the range 10 to 110: 50 of 200 bytes gives
                        // 0.25 * 100 + 10 = 35. A totalBytes of 0 yields an infinite or NaN
                        // double, which the int cast turns into Integer.MAX_VALUE or 0.
                        progressBar.setProgress((int) ((soFarBytes * 1.0 / totalBytes) * 100 + 10));
                    }

                }).setOverided(true);
        downloadTaskId = downloadTask.startTask();
        // flatMap subscribes to the returned subject, and events reach it only from the download
        // listener above.
        return subject;
    }

    private void onPluginReady(LazyPlugin plugin) {
        progressBar.setProgress(115);
        // Registration happens before loadOk, so the callback finds the plugin already added.
        PluginManager.getInstance().addLazyPlugin(plugin);
        progressBar.setProgress(120);
        if(callback!=null){
            callback.loadOk();
        }
        isLoading = false;
    }

    private void onLoadFailed(Throwable e) {
        ToastUtil.showInCenter("加载失败，请稍后重试");
        if (callback != null) {
            callback.failLoad();
        }
        isLoading = false;
    }

    public void loadPlugin(String targetPackage, String loadingText, Callback callback) {
        this.targetPackage = targetPackage;
        this.loadingText = loadingText;
        this.callback = callback;
        ((TextView) this.findViewById(R.id.loading_text)).setText(loadingText);
        // An empty targetPackage reports failLoad, and the fetch below does not run.
        if (TextUtils.isEmpty(targetPackage)) {
            if (callback != null) {
                callback.failLoad();
            }
            isLoading = false;
            return;
        }
        fetchUpdateInfo();
    }

    public void init() {
        // Every constructor calls this, so R.id.loading_text and progressBar exist before
        // loadPlugin or any callback touches them.
        LayoutInflater.from(getContext()).inflate(R.layout.ymt_load_plugin_view, this);
        GifView gifView = (GifView) this.findViewById(R.id.gif_view);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        gifView.setGifResource(R.drawable.gif_router);
        gifView.play();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the download before the view leaves the window, so the task does not outlive the
        // view.
        release();
        super.onDetachedFromWindow();
    }

    @SuppressLint("infer")
    public void release() {
        LogUtil.logArrow("release", "");
        if (downloadTask != null) {
            // Clearing the listener first detaches the subject from the task, so the Rx chain gets
            // no further events from this download.
            downloadTask.setListener(null);
            if (downloadTask.getId() > 0) {
                YmtDownLoad.getInstance().cancelTask(downloadTask.getId());
            }
        }
    }

    /**
     * loadOk runs on the main thread from the Rx chain. failLoad can come from that chain, from
     * the fetch callback, or directly inside loadPlugin when targetPackage is empty.
     */
    public interface Callback {
        void loadOk();

        void failLoad();
    }
}
