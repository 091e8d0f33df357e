/*
 * Downloads and installs one lazily loaded plugin named by the "packageName" extra, showing a
 * spinner, a hint and a progress bar while it works. onCreate finishes at once when the extra is
 * empty. Otherwise it asks the update API for the plugin list, and loadPackages runs an Rx chain
 * that picks the matching entry, downloads its APK, checks its MD5 and installs it. The progress
 * bar moves in stages: 10 after the API answers, 10 to 110 during the download, then 112, 115 and
 * 120. Success sets RESULT_OK, posts a "lazyPluginLoaded" event carrying the package name and
 * finishes. Each failure path shows the same toast, sets RESULT_CANCELED and finishes.
 */
package com.cyrotec.app.mass.tools.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.LazyPlugin;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.YmtDownLoad;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.lib.update.api.UpdateAPI;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.tools.R;
import com.cyrotec.app.mass.tools.ToolsActivity;
import com.cyrotec.app.mass.util.ZpathMD5Util;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "王小明", pageName = "工具-加载插件页", pageSubtitle = "")
@Router(path = "loadPlugin")
public class LoadPluginActivity extends ToolsActivity {
    /**
     * Key of the plugin to load, read from the intent. matchesPackageName compares each
     * package-map key with it exactly.
     */
    String packageName = "";
    /**
     * Default hint text, replaced only when the "hint" extra is present.
     */
    String hint = "认证工具加载中...";
    ProgressBar progressBar;
    /**
     * Holds the latest download so that onDestroy can detach its listener and cancel it. Each
     * downloadPlugin call overwrites it.
     */
    private DownloadTask downloadTask;


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reports the gesture to the monitoring agent before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The begin and end agent calls bracket the whole of onCreate.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_plugin);

        setTitleText("");
        GifView gifView = (GifView) findViewById(R.id.gifview_waybill);
        progressBar = (ProgressBar) findViewById(R.id.loading_content);
        progressBar.setProgress(0);

        gifView.setGifResource(R.raw.refresh_loading);
        gifView.play();

        packageName = getIntent().getStringExtra("packageName");
        // A missing extra keeps the default hint, but an empty string replaces it.
        if (getIntent().getStringExtra("hint") != null) {
            hint = getIntent().getStringExtra("hint");
        }
        ((TextView) findViewById(R.id.tv_hint)).setText(hint);
        // The request starts only with a non-empty package name, so matchesPackageName never
        // compares against null.
        if (TextUtils.isEmpty(packageName)) {
            finish();
        } else {
            requestPluginUpdate();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void requestPluginUpdate() {
        UpdateAPI.LazyPluginUpdateRequest lazyPluginUpdateRequest = new UpdateAPI.LazyPluginUpdateRequest();
        api.fetch(lazyPluginUpdateRequest, new IAPICallback<UpdateAPI.LazyPluginUpdateResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse dataResponse) {
                // First progress stage: the API has answered.
                progressBar.setProgress(10);
                UpdateAPI.LazyPluginUpdateResponse response = (UpdateAPI.LazyPluginUpdateResponse) dataResponse.responseData;
                // A null response or an error status ends the page before the package map is read.
                if (response == null || response.isStatusError()) {
                    ToastUtil.showInCenter("加载失败，请稍后重试");
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                loadPackages(response);
            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse dataResponse) {

            }
        });
    }

    /**
     * Work runs on the io scheduler, and install and error handling run on the main thread. Only
     * the entry whose key equals packageName is downloaded, and a plugin failing the MD5 check is
     * filtered out, so it is never installed. When nothing is left (a null or empty package map,
     * no matching entry, or an MD5 mismatch) the chain fails and the page reports the failure.
     */
    private void loadPackages(UpdateAPI.LazyPluginUpdateResponse response) {
        // Observable.just also accepts a null map. isNotEmpty then drops it, so the chain falls
        // through to switchIfEmpty and fails.
        Observable.just(response.getPackages()).filter(map -> isNotEmpty(map))
                .subscribeOn(Schedulers.io())
                .flatMap(map -> entriesObservable(map))
                .filter(entry -> matchesPackageName(entry))
                .flatMap(entry -> downloadPlugin(entry))
                .filter(lazyPlugin -> verifyPluginMd5(lazyPlugin))
                .switchIfEmpty(Observable.<LazyPlugin>error(new IllegalStateException("plugin not loaded")))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lazyPlugin -> installAndFinish(lazyPlugin), throwable -> onLoadError(throwable));
    }

    private Boolean verifyPluginMd5(LazyPlugin plugin) {
        // Progress stage reached once the download has finished.
        progressBar.setProgress(112);
        Boolean isValid = false;
        try {
            // An IOException leaves isValid false. A file that cannot be read is therefore
            // filtered out, just as a hash mismatch is.
            isValid = ZpathMD5Util.getFileMD5(new File(plugin.local)).equals(plugin.md5);
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/mass/tools/activity/LoadPluginActivity");
            Trace.d("lazyPluginUpdate md5 fetch fail", "", "com/ymt360/app/mass/tools/activity/LoadPluginActivity");
            e.printStackTrace();
        }
        return isValid;
    }

    private Observable<LazyPlugin> downloadPlugin(Map.Entry<String, LazyPlugin> entry) {
        // The PublishSubject turns listener callbacks into an Observable. completed emits the
        // plugin once and completes, and error fails the chain into onLoadError.
        PublishSubject<LazyPlugin> subject = PublishSubject.create();
        LazyPlugin plugin = entry.getValue();
        // The map key is copied onto the plugin, so the installed entity carries its own package
        // name.
        plugin.packageName = entry.getKey();
        // The local file name is the MD5 of the URL plus the suffix "hand", so the same URL always
        // maps to the same .apk path under the app directory.
        plugin.local = BaseAppConstants.YMT_DIRECTORY + ZpathMD5Util.getMD5((plugin.url + "hand").getBytes()) + ".apk";
        downloadTask = YmtDownLoad.getInstance().create(plugin.url, 1).setPath(plugin.local)
                .setCallbackProgressMinInterval(1000)
                .setmFileMd5(plugin.md5)
                .setOverided(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    public void started(DownloadTask downloadTask) {

                        super.started(downloadTask);
                    }

                    @Override
                    public void completed(DownloadTask downloadTask, int path, int status) {
                        subject.onNext(plugin);
                        subject.onCompleted();
                    }

                    @Override
                    public void paused(DownloadTask downloadTask, int path, int offset) {
                    }

                    @Override
                    public void error(DownloadTask downloadTask, Throwable e, int code) {
                        subject.onError(e);
                    }

                    @Override
                    public void progress(DownloadTask downloadTask, int currentOffset, int totalOffset) {
                        // Maps download progress onto 10–110. For example, 500 of 1000 bytes gives
                        // 0.5 × 100 + 10 = 60, and a full download gives 110.
                        progressBar.setProgress((int) (currentOffset * 1.0 / totalOffset * 100 + 10));
                    }
                });
        // The task is started before the subject is returned to flatMap and subscribed.
        downloadTask.startTask();
        return subject;
    }

    private void installAndFinish(LazyPlugin plugin) {
        progressBar.setProgress(115);
        // Order matters: the plugin is registered first, then the event is posted, then the result
        // is set before finishing.
        PluginManager.getInstance().addLazyPlugin(plugin);
        progressBar.setProgress(120);
        RxEvents.getInstance().post("lazyPluginLoaded", packageName);
        setResult(RESULT_OK);
        finish();
    }

    private void onLoadError(Throwable throwable) {
        // The throwable is not inspected, so API, download, MD5 and empty-chain failures all look
        // the same to the user.
        ToastUtil.showInCenter("加载失败，请稍后重试");
        setResult(RESULT_CANCELED);
        finish();
    }

    private Boolean matchesPackageName(Map.Entry<String, LazyPlugin> entry) {
        // True only on exact equality with the map key. Any other key is skipped without a
        // download.
        return packageName.equals(entry.getKey()) ? true : false;
    }

    private Observable<Map.Entry<String, LazyPlugin>> entriesObservable(Map<String, LazyPlugin> map) {
        // Emits each map entry in the map's own iteration order.
        return Observable.from(map.entrySet());
    }

    /**
     * A null map counts as empty.
     */
    private static Boolean isNotEmpty(Map<String, LazyPlugin> map) {
        return map != null && map.size() > 0;
    }

    @Override
    protected void onDestroy() {
        // The listener is detached first. Cancelling is limited to tasks whose id is positive.
        if (downloadTask!=null){
            downloadTask.setListener(null);
        }

        if (downloadTask != null && downloadTask.getId() > 0) {
            YmtDownLoad.getInstance().cancelTask(downloadTask.getId());
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs the key code to the agent, then keeps default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode);

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // As with the other lifecycle hooks below, the begin and end agent calls wrap the super
        // call.
        NBSAppInstrumentation.activityRestartBeginIns(this);

        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);

        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);

        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    public void onStop() {
        // Stop is reported once, before the super call.
        NBSAppInstrumentation.activityStop(this);

        super.onStop();
    }
}
