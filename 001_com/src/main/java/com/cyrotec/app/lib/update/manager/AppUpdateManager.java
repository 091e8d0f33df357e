/*
 * Checks a server for host app updates and hotfix patches, downloads either a full APK or a delta
 * patch, verifies each file by MD5 and then installs it or prompts the user to install it.
 * checkForUpdate sends the request; its callback hands host updates to handleHostUpdate or, only
 * when no host URL is present, hotfixes to handleHotfix. handleHostUpdate either reuses a matching
 * cached APK or starts a download, at once if the user already confirmed and otherwise behind a
 * dialog. A verified full download, or a delta patch applied by applyDeltaPatch, saves the file's
 * MD5 to preferences and then calls installApkIfReady, which checks the file against that saved
 * MD5 before installing. All of this runs through one singleton whose flags (checking,
 * updateRequested, patchPending, downloading and others) are read and written by dialogs, download
 * callbacks and main-thread posts, and each download outcome is reported to the server through
 * sendUpdateAck.
 */
package com.cyrotec.app.lib.update.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.HotfixInfo;
import com.cyrotec.app.dynamicload.entity.LazyPlugin;
import com.cyrotec.app.hotfix.YmtPatchManager;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.YmtDownLoad;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.lib.download.manager.FileDownloadExecutors;
import com.cyrotec.app.lib.update.api.UpdateAPI;
import com.cyrotec.app.lib.update.apiEntity.UpdateDeviceInfoEntity;
import com.cyrotec.app.lib.update.apiEntity.UpdateMessageEntity;
import com.cyrotec.app.lib.update.apiEntity.UpdatePackageInfoEntity;
import com.cyrotec.app.lib.update.util.DeltaUpdateUtil;
import com.cyrotec.app.lib.update.view.DownLoadApkDialog;
import com.cyrotec.app.lib.update.view.ForceDownLoadApkDialog;
import com.cyrotec.app.log.codelog.CodeLog;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.MemoryManager;
import com.cyrotec.app.mass.util.ZipUtil;
import com.cyrotec.app.mass.util.ZpathMD5Util;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ApkUtils;
import com.cyrotec.app.mass.util.FileUtil;
import com.cyrotec.app.util.NetUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * One process-wide instance holds all update state. Only applyDeltaPatch, verifyHotfixPatch and
 * installHotfix are synchronized on it; the boolean flags and timing fields are written without
 * locking from dialog clicks, main-thread posts and download callbacks.
 */
@NBSInstrumented
public class AppUpdateManager {

    /**
     * Only the MD5 of this string's bytes is used, as the cached APK's file name, both in
     * isCachedApkFresh and in the constructor; if the value changes, an APK cached under the old
     * name is no longer found.
     */
    public static final String HOST_APK_URL = "http://s2.downloads.example/vendor_stable.apk";
    /**
     * Update tags are passed to resolveDownloadUrl: the normal tag for downloads the user chose,
     * the error tag for full downloads started as a fallback after a delta patch failed.
     */
    private final static String NORMAL_UPDATE_TAG = "update_normal";
    private final static String ERROR_UPDATE_TAG = "update_error";
    private final static String SITE_JSON_NAME = "site.json";
    private final static String PACKAGES_KEY = "packages";
    private final static String VERSION_KEY = "version";
    private final static String PLUGIN_KEY = "plugin";
    private final static String PLUGIN_SITE_PATH = "plugin/site.json";
    private final static String MIN_HOST_KEY = "minHost";
    private final static String MAX_HOST_KEY = "maxHost";
    private final static String VERSION_NAME_KEY = "versionName";
    public final static String PLUGIN_UPDATE_COMPLETE_ACTION = "plugin_update_complete";

    public final static String PLUGIN_UPDATE_ACTION = "plugin_update";
    /**
     * Event name for every host-update statistic here; the "function" parameter then carries
     * update_start, update_ok, update_cancle, install_ok or install_cancle.
     */
    public final static String HOST_UPDATE_ACTION = "host_update";
    /**
     * Event name for lazy plugin statistics, sent with update_start when a plugin download begins
     * and update_active once it is registered.
     */
    public final static String LAZY_PLUGIN_UPDATE_ACTION = "lazy_plugin_update";

    private static final int MAX_PATCH_SIZE = 50 * 1024 * 1024;

    public static final String PLUGIN_DIR_KEY = "key_plugin_dir";

    /**
     * Preference key for the MD5 of the last delta patch that applyDeltaPatch turned into an APK;
     * handleHostUpdate compares it with a new response's patch MD5 to decide whether the cached
     * APK is already that build.
     */
    private final static String LAST_PATCH_MD5_KEY = "lastpatchmd5";
    /**
     * Preference key for the MD5 of the host APK file that last passed verification;
     * installApkIfReady and the install dialog compare the file on disk against this value before
     * installing.
     */
    private final static String LAST_PATCH_SUCCESS_MD5_KEY = "lastpatchsuccessmd5";
    /**
     * Callback supplied to checkForUpdate. canShowUpdate answers canShowUpdateDialog; the other
     * two methods receive latestResponse.isForceHost() when the user confirms or cancels, and
     * onUpdateCanceled also fires right after installApkIfReady starts a direct install.
     */
    public interface updateApkDialogLinsener {
        boolean canShowUpdate();

        void onUpdateConfirmed(boolean forceUpgrade);

        void onUpdateCanceled(boolean forceUpgrade);
    }

    private final static Object LOCK = new Object();

    private final String pluginUpdateDir = BaseAppConstants.YMT_DIRECTORY + "pluginUpdate";

    /**
     * Target of delta patch downloads; any old file there is deleted before each new delta
     * download starts.
     */
    private final String mhostPatchPath = BaseAppConstants.YMT_DIRECTORY + "mhostpatch";


    /**
     * The hotfix zip is deleted before each hotfix download, and handleHotfix reuses it without
     * downloading when its MD5 matches the response.
     */
    private final String hotfixPatchPath = BaseYMTApp.getApp().getAppKey() + "/hotfixpatch.zip";
    private final String hotfixUnzipDir = BaseYMTApp.getApp().getAppKey() + "/hotfixunzip";
    private DownLoadApkDialog normalDialog;
    private ForceDownLoadApkDialog forceDialog;
    /**
     * Last successful check response, set by checkForUpdate and again by handleHostUpdate;
     * dialogs, retryDownload and installApkIfReady read it, and installApkIfReady does nothing
     * while it is null.
     */
    public UpdateAPI.UpdateResponse latestResponse;
    /**
     * URL of the most recent download of any kind; sendUpdateAck reports it in the package info of
     * every acknowledgement.
     */
    private String downloadUrl;
    /**
     * Set while a check request is in flight and cleared when its response arrives; checkForUpdate
     * ignores new calls while it is set unless updateRequested is true.
     */
    private boolean checking;
    /**
     * True once the user confirms an update. It makes handleHostUpdate download without a dialog,
     * makes download notices show regardless of network type, and together with patchPending lets
     * installApkIfReady install without asking again.
     */
    private boolean updateRequested = false;
    /**
     * Blocks a second host download (full or delta) from starting; set by started and progress
     * callbacks, cleared on completion or error. Hotfix and lazy plugin downloads neither read nor
     * set it.
     */
    private boolean downloading;

    private long downloadStartTime;
    private long downloadEndTime;

    /**
     * Log id of the last check response; every acknowledgement carries it as reference_logid and
     * the host download log lines include it.
     */
    private String requestLogId;


    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AppUpdateManager instance;
    private final File pluginDirFile;
    private JSONObject pendingJson;
    /**
     * The one location for a full APK download and for a delta-built APK; its name is the MD5 of
     * HOST_APK_URL plus ".apk" inside the app directory, the same file isCachedApkFresh inspects.
     */
    private final File hostApkFile;
    /**
     * Copied from the app on the main thread by a post from the constructor; until that post runs
     * it stays false, so showToast calls made before then show nothing.
     */
    private boolean debugMode;


    /**
     * Set when handleHostUpdate decides a download is needed; cleared by either cancel button, by
     * reuse of a cached APK, and after installApkIfReady starts a direct install.
     */
    private boolean patchPending = false;
    /**
     * True when the last check response held a host URL or a host patch URL; cleared when the user
     * cancels the install dialog.
     */
    private boolean hostUpdateAvailable;
    /**
     * Set when handleHostUpdate starts and cleared only by resetState, so it stays true across
     * downloads, failures and installs.
     */
    private boolean hostUpdating;
    /**
     * Set once a verified APK sits at hostApkFile, either after a full download's MD5 check or
     * after a delta patch is applied and moved.
     */
    private boolean hostUpdateReady;

    public DownLoadApkDialog installDialog;
    /**
     * Bound to the main looper so dialog, notification and toast work posted from download
     * callbacks runs on the UI thread.
     */
    private Handler mainHandler;
    private updateApkDialogLinsener listener;

    /**
     * Checks the app's debug flag on each call instead of using the cached debugMode field, so it
     * logs even before initDebugMode has run.
     */
    public static void logVerbose(String msg) {
        if (BaseYMTApp.getApp().isDebugMode()) {
            Log.v("appium_log_update_app", msg);
        }
    }

    public static void logError(String msg) {
        if (BaseYMTApp.getApp().isDebugMode()) {
            Log.e("appium_log_update_app", msg);
        }
    }

    /**
     * The toast appears only in debug mode because showToast checks debugMode; the verbose log
     * line checks the app's debug flag separately.
     */
    public void logUpdateStatus(String msg) {
        showToast(msg);
        logVerbose(msg);
    }

    /**
     * Static check of the cached host APK: missing or empty files give false, and a file older
     * than 24 * 60 * 60 * 1000 = 86,400,000 ms is deleted before false is returned. For example, a
     * file last modified 25 hours ago is removed and reported stale, while one from 2 hours ago
     * gives true. Calling this therefore can delete an APK the instance still refers to.
     */
    public static boolean isCachedApkFresh() {
        File hostApkFile = new File(BaseAppConstants.YMT_DIRECTORY, ZpathMD5Util.getMD5(HOST_APK_URL.getBytes()) + ".apk");
        if (hostApkFile.exists() && hostApkFile.length() > 0) {
            long time = System.currentTimeMillis() - hostApkFile.lastModified();
            if (time > 24 * 60 * 60 * 1000) {
                hostApkFile.delete();
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Private so getInstance is the only way in. The debug flag is read by a main-thread post
     * rather than inline, and appContext is assigned here although its field is declared further
     * down.
     */
    private AppUpdateManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> initDebugMode());

        appContext = BaseYMTApp.getContext();
        hostApkFile = new File(
                BaseAppConstants.YMT_DIRECTORY,
                ZpathMD5Util.getMD5(HOST_APK_URL.getBytes()) + ".apk"

        );

        // PluginManager is queried during construction, so it must already be usable the first
        // time getInstance runs.
        pluginDirFile = new File(PluginManager.getInstance().getPluginDir());
    }

    /**
     * 读取当前调试模式
     */
    private void initDebugMode() {
        debugMode = BaseYMTApp.getApp().isDebugMode();
    }

    /**
     * Pairs the installed host versionCode with the current patch version so the server can decide
     * what is newer. Any exception during the lookup is logged and null is returned;
     * checkForUpdate passes that null on to the request unchanged.
     */
    public UpdateAPI.UpdateRequest buildUpdateRequest() {
        try {
            int hostVersion = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 1).versionCode;
            int lazyPluginVersion = PluginManager.getInstance().getPatchInfo().version;
            return new UpdateAPI.UpdateRequest(hostVersion, lazyPluginVersion);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/lib/update/manager/AppUpdateManager");
            e.printStackTrace();
        }
        return null;
    }

    public void setUpdateRequested(boolean updateRequested) {
        this.updateRequested = updateRequested;
    }

    /**
     * 保存差分包 MD5
     *
     * @param md5 差分包 MD5
     */
    public void saveLastPatchMd5(String md5) {
        // commit writes synchronously, so the value is on disk before the code that follows reads
        // it back through AppPreferences.
        AppPreferences.getInstance().getBasePrefs().edit().putString(LAST_PATCH_MD5_KEY, md5).commit();
    }

    /**
     * 保存已就绪安装包的 MD5
     *
     * @param md5 安装包 MD5
     */
    public void saveLastPatchSuccessMd5(String md5) {
        AppPreferences.getInstance().getBasePrefs().edit().putString(LAST_PATCH_SUCCESS_MD5_KEY, md5).commit();
    }

    /**
     * 调试模式下在主线程弹出提示
     */
    public void showToast(final String text) {
        // Returns silently outside debug mode; otherwise the toast is posted to the main handler
        // so this can be called from download callbacks as well as from the UI thread.
        if (!debugMode) {
            return;
        }
        mainHandler.post(new Runnable() {
            // The inspector field and the pre/post calls in run belong to the runtime hooks
            // attached to this Runnable; the toast call between them is the only real work.
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                BaseYMTApp.getApp().getUiHelper().showToast(text);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * 显示更新主程序时的弹框提示
     */
    public void showUpdateDialog(UpdateAPI.UpdateResponse response) {
        // The activity state decides what happens: 0 (main or introduce screen) retries after 1000
        // ms, 2 (ad video showing) retries after 10000 ms, -1 (no usable activity) drops the
        // dialog, and 1 builds it now. Each retry calls this method again and re-reads the state,
        // so a user who stays on the main screen keeps triggering a retry every second.
        int activityState = getActivityState();
        if (activityState == 0) {
            mainHandler.postDelayed(() -> retryShowDialogSoon(response), 1000);
            return;
        }
        if (activityState == 2) {
            mainHandler.postDelayed(() -> retryShowDialogLater(response), 10000);
            return;
        }
        if (activityState == -1) {
            return;
        }
        // Forced updates get a separate dialog wired to onConfirmUpdateClick and
        // onCancelUpdateClick; every other update gets the normal dialog, which shows title,
        // version name, size and release note.
        if (response.isForceHost()) {
            forceDialog = new ForceDownLoadApkDialog(BaseYMTApp.getApp().getCurrentActivity());
            forceDialog.setConfirmListener(view -> onConfirmUpdateClick(response, view));
            forceDialog.setCloseListener(view -> onCancelUpdateClick(response, view));
        } else {
            try {
                normalDialog = new DownLoadApkDialog(BaseYMTApp.getApp().getCurrentActivity());
                normalDialog.setTitle("新版本来了!");
                normalDialog.setSubtitle(response.getHost_version_name());
                normalDialog.setProgress(response.getHost_size());
                normalDialog.setContent(response.getHost_release_note());
                // Confirm flow: record the statistic, mark the update as requested, show the
                // download notification, dismiss the dialog, inform the listener, then start a
                // delta or full download.
                normalDialog.setConfirmListener("去下载喽", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Double-click guard keyed on this listener's hashCode, so a quick second
                        // tap cannot start the flow twice.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/lib/update/manager/AppUpdateManager$3");
                        if (response != null && response.getHost_version_name() != null) {
                            StatServiceUtil.trackEventWithParams(HOST_UPDATE_ACTION, "function", "update_ok", "select", response.getHost_version_name());
                        } else {
                            StatServiceUtil.trackEventWithValidation(HOST_UPDATE_ACTION, "function", "update_ok");
                        }
                        // Set before the download starts so progress and completion notices show
                        // regardless of network type, and so installApkIfReady (patchPending was
                        // already set by handleHostUpdate) installs directly without a second
                        // dialog.
                        updateRequested = true;
                        AppUpdateNotificationMgr.getInstance().showNotification(100, "禾丰新版本下载", "", "mass.ACTION_APK_DOWNLOADING");
                        normalDialog.dismiss();
                        if (listener != null) {
                            listener.onUpdateConfirmed(latestResponse.isForceHost());
                        }
                        // isDelta reflects the flag handleHostUpdate set from whether a host patch
                        // URL was present.
                        if (response.isDelta()) {
                            downloadDeltaPatch(response);
                        } else {
                            downloadFullApk(response, NORMAL_UPDATE_TAG);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                normalDialog.setCloseListener("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/lib/update/manager/AppUpdateManager$4");
                        if (response != null && response.getHost_version_name() != null) {
                            StatServiceUtil.trackEventWithParams(HOST_UPDATE_ACTION, "function", "update_cancle", "select", response.getHost_version_name());
                        } else {
                            StatServiceUtil.trackEventWithValidation(HOST_UPDATE_ACTION, "function", "update_cancle");
                        }
                        normalDialog.dismiss();
                        // Clearing both flags means a later installApkIfReady for this response
                        // shows the install dialog instead of installing directly.
                        updateRequested = false;
                        patchPending = false;
                        if (listener != null) {
                            listener.onUpdateCanceled(latestResponse.isForceHost());
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/lib/update/manager/AppUpdateManager");
                Trace.errorTrace("showUpdateDialog error", "com/ymt360/app/lib/update/manager/AppUpdateManager");
            }
        }
    }

    // 当前直接使用原下载地址
    private String resolveDownloadUrl(String url, String updateTag) {
        return url;
    }


    /**
     * Full APK download. Returns at once if a host download is running, deletes any old file at
     * hostApkFile first so a stale APK cannot pass for the new one, and configures progress
     * callbacks at most every 1000 ms, up to 3 automatic retries, a forced fresh download and no
     * Wi-Fi requirement.
     */
    private void downloadFullApk(UpdateAPI.UpdateResponse latestResponse, String updateTag) {
        if (downloading) {
            return;
        }
        if (hostApkFile.exists()) {
            hostApkFile.delete();
        }
        final String downLoadUrl = latestResponse.getHost_url();
        downloadUrl = resolveDownloadUrl(downLoadUrl, updateTag);

        YmtDownLoad.getInstance().create(downloadUrl, 1)
                .setPath(hostApkFile.getAbsolutePath())
                .setCallbackProgressMinInterval(1000)
                .setmFileMd5(AppUpdateManager.this.latestResponse.getHost_md5())
                .setAutoRetryTimes(3)
                .setForceReDownload(true)
                .setWifiRequired(false)
                .setListener(new FileDownloadListener() {
                    private void showDownloadSuccessNotice(UpdateAPI.UpdateResponse latestResponse) {
                        AppUpdateNotificationMgr.getInstance().updateNotification(100, "禾丰新版本下载" + (TextUtils.isEmpty(latestResponse.getHost_version_name()) ? "" : latestResponse.getHost_version_name()), "下载已完成请点击安装", 0, 0, "mass.ACTION_APK_DOWNLOAD_SUCCESS");
                    }

                    @Override
                    public void started(DownloadTask task) {
                        super.started(task);
                        downloadStartTime = System.currentTimeMillis();
                        downloading = true;
                    }

                    @Override
                    public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
                        // Notices are posted only when the user asked for the update or the
                        // network type code is not 4; otherwise the download runs without a
                        // visible notification.
                        if (updateRequested || NetUtil.getNetworkType(appContext) != 4) {
                            mainHandler.post(() -> showDownloadProgressNotice(latestResponse, totalBytes, soFarBytes));
                        }
                        downloading = true;
                    }

                    private void showDownloadProgressNotice(UpdateAPI.UpdateResponse latestResponse, int totalBytes, int soFarBytes) {
                        AppUpdateNotificationMgr.getInstance().updateNotification(100, "禾丰新版本下载" + (TextUtils.isEmpty(latestResponse.getHost_version_name()) ? "" : latestResponse.getHost_version_name()), "", totalBytes, soFarBytes, "mass.ACTION_APK_DOWNLOADING");
                    }

                    @Override
                    public void completed(DownloadTask task, int soFarBytes, int totalBytes) {
                        logUpdateStatus("下载完成，开始校验");
                        downloading = false;
                        downloadEndTime = System.currentTimeMillis();
                        downloadDuration = downloadEndTime - downloadStartTime;
                        downloadedSize = soFarBytes;
                        try {
                            String md5 = ZpathMD5Util.getFileMD5(hostApkFile);
                            if (!hostApkFile.exists() || !md5.equals(latestResponse.getHost_md5())) {
                                UpdateMessageEntity messageEntity = new UpdateMessageEntity(MD5_FAIL_MSG + ":{'down_md5':" + md5 + ", 'res_md5:'" + latestResponse.getHost_md5(), downloadDuration, 0);
                                sendUpdateAck(FAIL_STATUS, messageEntity);
                                CodeLog.d("host_all_update_md5_check_fail", "logid:" + requestLogId, "com/cyrotec/app/lib/update/manager/AppUpdateManager$6");
                                reportUpdateError("apkAllUpdate md5 fail:" + MD5_FAIL_MSG
                                        + ":{'down_md5':" + md5 + ", 'res_md5:'" + latestResponse.getHost_md5());
                                return;
                            }
                        } catch (IOException e) {
                            LocalLog.log(e, "com/cyrotec/app/lib/update/manager/AppUpdateManager$6");
                            CodeLog.d("host_all_update_md5_fetch_fail", "logid:" + requestLogId + " " + e.getMessage(), "com/cyrotec/app/lib/update/manager/AppUpdateManager$6");
                            reportUpdateError("apkAllUpdate md5 fetch fail:" + e.getMessage());
                            e.printStackTrace();
                            UpdateMessageEntity messageEntity = new UpdateMessageEntity(MD5_FAIL_MSG, downloadDuration, 0);
                            sendUpdateAck(FAIL_STATUS, messageEntity);
                            return;
                        }
                        // Success path: hostUpdateReady is set and the file's expected MD5 is
                        // saved before installApkIfReady is posted, because installApkIfReady
                        // compares the file against that saved value; in the other order it would
                        // see a mismatch and start a new check.
                        BaseYMTApp.getApp().getUiHelper().dismissDialog();
                        hostUpdateReady = true;
                        saveLastPatchSuccessMd5(latestResponse.getHost_md5());
                        if (updateRequested || NetUtil.getNetworkType(appContext) != 4) {
                            mainHandler.post(() -> showDownloadSuccessNotice(latestResponse));
                        }
                        mainHandler.post(() -> onInstallReady());
                        // The success ack carries 0 for patch duration because a full download
                        // involves no patching.
                        UpdateMessageEntity messageEntity = new UpdateMessageEntity("", downloadDuration, 0);
                        sendUpdateAck(SUCCESS_STATUS, messageEntity);

                    }

                    private void onInstallReady() {
                        installApkIfReady();
                    }

                    @Override
                    public void paused(DownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    public void error(DownloadTask task, Throwable e, int downloadedSize) {
                        CodeLog.d("host_all_update_down_fail", "logid:" + requestLogId + " " + e.getMessage(), "com/cyrotec/app/lib/update/manager/AppUpdateManager$6");
                        reportUpdateError("apkAllUpdate down fail:" + e.getMessage());
                        downloading = false;
                        downloadEndTime = System.currentTimeMillis();
                        downloadDuration = downloadEndTime - downloadStartTime;
                        AppUpdateManager.this.downloadedSize = downloadedSize;
                        UpdateMessageEntity messageEntity = new UpdateMessageEntity(DOWNLOAD_FAIL_MSG, downloadDuration, 0);
                        sendUpdateAck(FAIL_STATUS, messageEntity);
                        if (updateRequested || NetUtil.getNetworkType(appContext) != 4) {
                            mainHandler.post(() -> showDownloadErrorNotice(latestResponse));
                        }
                    }

                    private void showDownloadErrorNotice(UpdateAPI.UpdateResponse latestResponse) {
                        AppUpdateNotificationMgr.getInstance().updateNotification(100, "禾丰新版本下载" + (TextUtils.isEmpty(latestResponse.getHost_version_name()) ? "" : latestResponse.getHost_version_name()), "下载失败请重试", 0, 0, "mass.ACTION_APK_DOWNLOAD_ERROR");
                    }

                })
                .startTask();
    }


    /**
     * Only a debug toast and an error log; acknowledgements are sent separately by each caller.
     */
    private void reportUpdateError(String err) {
        showToast(err);
        logError(err);

    }

    /**
     * Delta patch download. Unlike the full path, a running download triggers a user-visible toast
     * asking to wait. The old patch file is deleted first and the download is checked against
     * host_patch_md5.
     */
    private void downloadDeltaPatch(UpdateAPI.UpdateResponse latestResponse) {
        if (downloading) {
            BaseYMTApp.getApp().getUiHelper().showToast("正在进行下载，请稍后");
            return;
        }
        File mhostPatch = new File(mhostPatchPath);
        if (mhostPatch.exists()) {
            mhostPatch.delete();
        }
        downloadUrl = latestResponse.getHost_patch_url();

        YmtDownLoad.getInstance().create(latestResponse.getHost_patch_url(), 1)
                .setPath(mhostPatch.getPath())
                .setCallbackProgressMinInterval(1000)
                .setAutoRetryTimes(3)
                .setForceReDownload(true)
                .setWifiRequired(false)
                .setmFileMd5(latestResponse.getHost_patch_md5())
                .setListener(new FileDownloadListener() {

                    private void showDownloadProgressNotice(UpdateAPI.UpdateResponse latestResponse, int totalBytes, int soFarBytes) {
                        AppUpdateNotificationMgr.getInstance().updateNotification(100, "禾丰新版本下载" + latestResponse.getHost_version_name(), "", totalBytes, soFarBytes, "mass.ACTION_APK_DOWNLOADING");
                    }

                    @Override
                    public void retry(final DownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                        super.retry(task, ex, retryingTimes, soFarBytes);
                    }

                    @Override
                    public void started(DownloadTask task) {
                        super.started(task);
                        downloadStartTime = System.currentTimeMillis();
                        downloading = true;
                    }

                    @Override
                    public void progress(DownloadTask task, int soFarBytes, int totalBytes) {

                        if (updateRequested || NetUtil.getNetworkType(appContext) != 4) {
                            mainHandler.post(() -> showDownloadProgressNotice(latestResponse, totalBytes, soFarBytes));
                        }
                        downloading = true;
                    }

                    @Override
                    public void completed(DownloadTask task, int soFarBytes, int totalBytes) {
                        logUpdateStatus("主程序差分包下载完成");
                        downloading = false;
                        downloadEndTime = System.currentTimeMillis();
                        downloadDuration = downloadEndTime - downloadStartTime;
                        downloadedSize = soFarBytes;
                        try {
                            String md5 = ZpathMD5Util.getFileMD5(mhostPatch);
                            // A bad or unreadable patch is reported and replaced by a full
                            // download tagged as an error. downloading was already cleared above,
                            // so downloadFullApk's guard lets that fallback start.
                            if (!mhostPatch.exists() || !md5.equals(latestResponse.getHost_patch_md5())) {
                                UpdateMessageEntity messageEntity = new UpdateMessageEntity(MD5_FAIL_MSG + ":{'down_md5':" + md5 + ", 'res_md5:'" + latestResponse.getHost_patch_md5(), downloadDuration, 0);
                                sendUpdateAck(FAIL_STATUS, messageEntity);
                                reportUpdateError("apkDeltaUpdate md5 fail:" + MD5_FAIL_MSG +
                                        ":{'down_md5':" + md5 + ", 'res_md5:'" + latestResponse.getHost_patch_md5());
                                CodeLog.d("host_delta_update_md5_check_fail", "logid:" + requestLogId, "com/cyrotec/app/lib/update/manager/AppUpdateManager$5");
                                downloadFullApk(latestResponse, ERROR_UPDATE_TAG);
                                return;
                            }
                        } catch (IOException e) {
                            LocalLog.log(e, "com/cyrotec/app/lib/update/manager/AppUpdateManager$5");
                            CodeLog.d("host_delta_update_md5_fetch_fail", "logid:" + requestLogId + " " + e.getMessage(), "com/cyrotec/app/lib/update/manager/AppUpdateManager$5");
                            reportUpdateError("apkDeltaUpdate md5 fetch fail:" + e.getMessage());
                            e.printStackTrace();
                            UpdateMessageEntity messageEntity = new UpdateMessageEntity(MD5_FAIL_MSG, downloadDuration, 0);
                            sendUpdateAck(FAIL_STATUS, messageEntity);
                            downloadFullApk(latestResponse, ERROR_UPDATE_TAG);
                            return;
                        }
                        BaseYMTApp.getApp().getUiHelper().dismissDialog();
                        // The progress dialog is dismissed before patching, and applyDeltaPatch
                        // saves the MD5 values and triggers installation itself.
                        applyDeltaPatch(mhostPatch, latestResponse);
                    }

                    @Override
                    public void paused(DownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    public void error(DownloadTask task, Throwable e, int downloadedSize) {
                        // A failed patch download only reports and notifies; unlike an MD5 failure
                        // it does not fall back to a full download.
                        reportUpdateError("apkDeltaUpdate down fail:" + e.getMessage());
                        CodeLog.d("host_delta_update_down_fail", e.getMessage() + " url:" + downloadUrl, "com/cyrotec/app/lib/update/manager/AppUpdateManager$5");
                        downloading = false;
                        AppUpdateManager.this.downloadedSize = downloadedSize;
                        downloadEndTime = System.currentTimeMillis();
                        downloadDuration = downloadEndTime - downloadStartTime;
                        if (updateRequested || NetUtil.getNetworkType(appContext) != 4) {
                            mainHandler.post(() -> showDownloadErrorNotice(latestResponse));
                        }
                        UpdateMessageEntity messageEntity = new UpdateMessageEntity(DOWNLOAD_FAIL_MSG, downloadDuration, 0);
                        sendUpdateAck(FAIL_STATUS, messageEntity);
                    }

                    private void showDownloadErrorNotice(UpdateAPI.UpdateResponse latestResponse) {
                        AppUpdateNotificationMgr.getInstance().updateNotification(100, "禾丰新版本下载" + latestResponse.getHost_version_name(), "下载失败请重试", 0, 0, "mass.ACTION_APK_DOWNLOAD_ERROR");
                    }

                })
                .startTask();
    }


    /**
     * Message and status values for acknowledgements: an empty message with status 0 means
     * success, and the other messages go with status -1.
     */
    private String DOWNLOAD_FAIL_MSG = "download_fail";
    private String PATCH_FAIL_MSG = "patch_fail";
    private String COPY_FAIL_MSG = "copy_fail";
    private String MD5_FAIL_MSG = "md5_fail";
    private int SUCCESS_STATUS = 0;
    private int FAIL_STATUS = -1;
    /**
     * Shared by every kind of download, so an acknowledgement reports whichever duration and byte
     * count were written last.
     */
    private long downloadDuration;
    private long downloadedSize;
    private Context appContext;
    private boolean pluginUpdating;
    private boolean pluginUpdateReady;


    /**
     * Builds the new host APK from the installed one plus the patch. Steps: copy the installed APK
     * from sourceDir to "oldapk", apply the patch into "newapk", timing only the patch call. Any
     * Throwable from patching sends a failure ack, deletes the partial output and falls back to a
     * full download. For example, a patch started at 1000 ms and finished at 4200 ms is reported
     * as 3200 ms.
     */
    private synchronized void applyDeltaPatch(File mhostPatch, UpdateAPI.UpdateResponse latestResponse) {
        //1.复制旧包
        final String oldApkFilePath = BaseAppConstants.YMT_DIRECTORY + "oldapk";
        String sourcePath = appContext.getApplicationInfo().sourceDir;
        com.cyrotec.app.mass.util.FileUtil.copyFile(sourcePath, oldApkFilePath, true);

        final File newApkFile = new File(BaseAppConstants.YMT_DIRECTORY + "newapk");
        String newApk = newApkFile.getAbsolutePath();
        String patchPath = mhostPatch.getAbsolutePath();
        long applyPatchSt = 0L, applyPatchEnd = 0L;
        try {
            //2.合成
            applyPatchSt = System.currentTimeMillis();
            DeltaUpdateUtil.applyApkPatch(oldApkFilePath, newApk, patchPath);
            applyPatchEnd = System.currentTimeMillis();
        } catch (Throwable t) {
            LocalLog.log(t, "com/ymt360/app/lib/update/manager/AppUpdateManager");
            t.printStackTrace();
            UpdateMessageEntity messageEntity = new UpdateMessageEntity(PATCH_FAIL_MSG, downloadDuration, 0);
            sendUpdateAck(FAIL_STATUS, messageEntity);
            CodeLog.d("host_delta_update_path_fail", "logid:" + requestLogId + " " + t.getMessage(), "com/ymt360/app/lib/update/manager/AppUpdateManager");
            reportUpdateError("差分失败,走全量" + t.getMessage());
            if (newApkFile.exists()) newApkFile.delete();
            downloadFullApk(latestResponse, ERROR_UPDATE_TAG);
            return;
        }
        //3.合成后操作
        if (hostApkFile.exists()) {
            hostApkFile.delete();
        }

        //rename
        boolean renamed = newApkFile.renameTo(hostApkFile);
        //copy if rename fail
        boolean moved = renamed ? renamed : com.cyrotec.app.mass.util.FileUtil.copyFile(newApkFile.getAbsolutePath(), hostApkFile.getAbsolutePath(), true);

        // If neither move worked, the ack still reports the patch time, and the update falls back
        // to a full download.
        if (!moved) {
            UpdateMessageEntity messageEntity = new UpdateMessageEntity(COPY_FAIL_MSG, downloadDuration, applyPatchEnd - applyPatchSt);
            sendUpdateAck(FAIL_STATUS, messageEntity);
            CodeLog.d("host_delta_update_copy_fail", "logid:" + requestLogId, "com/ymt360/app/lib/update/manager/AppUpdateManager");
            reportUpdateError("apkDeltaUpdate copy fail");
            if (newApkFile.exists()) newApkFile.delete();
            downloadFullApk(latestResponse, ERROR_UPDATE_TAG);
            return;
        }
        // After a successful rename the file is already gone and this does nothing; after a copy
        // it removes the duplicate.
        if (newApkFile.exists()) newApkFile.delete();
        // The success MD5 is computed from the built file, not taken from the response. If hashing
        // throws, the preference keeps its old value, installApkIfReady then sees a mismatch and
        // starts a new check.
        try {
            saveLastPatchMd5(latestResponse.getHost_patch_md5());
            saveLastPatchSuccessMd5(ZpathMD5Util.getFileMD5(hostApkFile));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/lib/update/manager/AppUpdateManager");
        }
        hostUpdateReady = true;
        UpdateMessageEntity messageEntity = new UpdateMessageEntity("", downloadDuration, applyPatchEnd - applyPatchSt);
        sendUpdateAck(SUCCESS_STATUS, messageEntity);
        if (updateRequested || NetUtil.getNetworkType(appContext) != 4) {
            mainHandler.post(() -> showDownloadCompleteNotice());
        }
        // Installation is deferred by 1000 ms here, while the full download path posts it without
        // delay.
        mainHandler.postDelayed(this::installApkIfReady, 1000);
    }

    /**
     * Unlike the full download notices, this one omits the version name.
     */
    private static void showDownloadCompleteNotice() {
        AppUpdateNotificationMgr.getInstance().updateNotification(100, "禾丰新版本下载", "下载已完成请点击安装", 0, 0, "mass.ACTION_APK_DOWNLOAD_SUCCESS");
    }

    /**
     * Both retry helpers simply call showUpdateDialog again, which re-reads the activity state and
     * may schedule yet another retry.
     */
    private void retryShowDialogSoon(UpdateAPI.UpdateResponse response) {
        showUpdateDialog(response);
    }

    private void retryShowDialogLater(UpdateAPI.UpdateResponse response) {
        showUpdateDialog(response);
    }

    /**
     * 发送结果上报
     */
    private void sendUpdateAck(int status, UpdateMessageEntity messageEntity) {
        final UpdateAPI.UpdateAckRequest ackRequest = new UpdateAPI.UpdateAckRequest();
        ackRequest.status = status;

        UpdateDeviceInfoEntity deviceInfo = new UpdateDeviceInfoEntity();
        deviceInfo.net_status = NetUtil.getNetStatus(appContext);
        deviceInfo.storage_space = MemoryManager.getExternalAvailableSize();
        ackRequest.device_info = deviceInfo;

        UpdatePackageInfoEntity packageInfo = new UpdatePackageInfoEntity(downloadUrl, downloadedSize);
        ackRequest.reference_logid = requestLogId;
        ackRequest.message = messageEntity;
        ackRequest.package_info = packageInfo;

        API.fetchWithCallback(ackRequest, new APICallback<UpdateAPI.UpdateAckResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, UpdateAPI.UpdateAckResponse data) {

            }
        }, "");
    }

    /**
     * Matches the fragment by its fully qualified class name as a string, so renaming or moving
     * that class would make this return false without any compile error; it also requires the
     * fragment to be resumed, visible and marked user-visible.
     */
    private boolean hasAdVideoFragment(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f.getClass().getName().equals("com.cyrotec.app.mass.ymt_main.fragment.AdVideoFragment")
                    && f.isResumed()
                    && f.isVisible()
                    && f.getUserVisibleHint()
            ) {
                return true;
            }
        }
        return false;
    }

    private boolean canShowUpdateDialog() {
        if (listener != null) {
            return listener.canShowUpdate();
        }
        return true;
    }

    @Nullable
    private Activity getDialogActivity() {
        final Activity currentActivity = BaseYMTApp.getApp().getCurrentActivity();
        if (currentActivity != null && currentActivity.getWindow().isActive() && !currentActivity.isDestroyed()) {
            if (currentActivity.getClass() != BaseYMTApp.getApp().getMainActivityClass()
                    && !"IntroduceActivity".equals(currentActivity.getClass().getSimpleName())) {
                return currentActivity;
            }
            mainHandler.postDelayed(() -> retryInstall(), 1000);
        }
        return null;
    }

    private void retryInstall() {
        installApkIfReady();
    }

    /**
     * Opens the store page for this package; if starting the activity throws, for example because
     * no app handles the market URI, it falls back to retryDownload.
     */
    private void onGoToMarketClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=" + BaseYMTApp.getContext().getPackageName()));
            BaseYMTApp.getApp().getCurrentActivity().startActivity(intent);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/lib/update/manager/AppUpdateManager");
            retryDownload();
            e.printStackTrace();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The cancel button only passes through the click hooks; no state changes.
     */
    private static void onMarketCancelClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 提示前往应用市场更新
     */
    public void showGoToMarketDialog() {
        BaseYMTApp.getApp().getUiHelper()
                .showDialogWithButtons("提示", "禾丰App更新失败，即将前往应用市场更新",
                        "允许", view -> onGoToMarketClick(view), "取消", view -> onMarketCancelClick(view));
    }

    /**
     * Clears only these four flags; patchPending, downloading and hostUpdateAvailable keep their
     * values.
     */
    public void resetState() {
        checking = false;
        updateRequested = false;
        hostUpdating = false;
        hostUpdateReady = false;
    }

    /**
     * 热修复下载与校验
     *
     * @param latestResponse
     */
    private void downloadHotfix(UpdateAPI.UpdateResponse latestResponse) {
        logUpdateStatus("热修复下载开始");
        File hotfixPatch = new File(hotfixPatchPath);
        if (hotfixPatch.exists()) {
            hotfixPatch.delete();
        }

        downloadUrl = latestResponse.getHotfix_patch_url();

        YmtDownLoad.getInstance().create(latestResponse.getHotfix_patch_url(), 1)
                .setPath(hotfixPatchPath)
                .setCallbackProgressMinInterval(1000)
                .setForceReDownload(true)
                .setmFileMd5(latestResponse.getHotfix_patch_md5())
                .setListener(new FileDownloadListener() {
                    @Override
                    public void started(DownloadTask task) {
                        super.started(task);
                        downloadStartTime = System.currentTimeMillis();
                    }

                    @Override
                    public void progress(DownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    // Completion only records timing and hands over to verifyHotfixPatch; the ack
                    // for a failed check is sent there.
                    @Override
                    public void completed(DownloadTask task, int soFarBytes, int totalBytes) {
                        downloadEndTime = System.currentTimeMillis();
                        downloadDuration = downloadEndTime - downloadStartTime;
                        downloadedSize = soFarBytes;
                        logUpdateStatus("热修复下载完成");
                        verifyHotfixPatch(hotfixPatch, latestResponse);

                    }

                    @Override
                    public void error(DownloadTask task, Throwable e, int downloadedSize) {
                        downloadEndTime = System.currentTimeMillis();
                        downloadDuration = downloadEndTime - downloadStartTime;
                        AppUpdateManager.this.downloadedSize = downloadedSize;
                        UpdateMessageEntity messageEntity = new UpdateMessageEntity(DOWNLOAD_FAIL_MSG, downloadDuration, 0);
                        sendUpdateAck(FAIL_STATUS, messageEntity);
                        Trace.d("hotfix download fail", e.getMessage(), "com/cyrotec/app/lib/update/manager/AppUpdateManager$2");
                        reportUpdateError("热修复下载失败");
                    }

                    @Override
                    public void paused(DownloadTask task, int soFarBytes, int totalBytes) {

                    }
                })
                .startTask();
    }

    /**
     * Installs the zip only when it exists and its MD5 matches the response. A match that installs
     * sends no success ack; a mismatch sends a failure ack with both hashes. Exceptions from
     * hashing or installation are caught and reported here.
     */
    private synchronized void verifyHotfixPatch(File hotfixPatch, UpdateAPI.UpdateResponse latestResponse) {
        try {
            String md5 = ZpathMD5Util.getFileMD5(hotfixPatch);
            if (hotfixPatch.exists() && md5.equals(latestResponse.getHotfix_patch_md5())) {
                installHotfix(hotfixPatch);
            } else {
                UpdateMessageEntity messageEntity = new UpdateMessageEntity(MD5_FAIL_MSG + ":{'down_md5':" + md5 + ", 'res_md5:'" + latestResponse.getHotfix_patch_md5(), downloadDuration, 0);
                sendUpdateAck(FAIL_STATUS, messageEntity);
                Trace.d("hotfixUpdate md5 fail", MD5_FAIL_MSG + ":{'down_md5':" + md5 + ", 'res_md5:'" + latestResponse.getHotfix_patch_md5(), "com/ymt360/app/lib/update/manager/AppUpdateManager");
                reportUpdateError("hotfixUpdate md5 fail:" + MD5_FAIL_MSG + ":{'down_md5':" + md5 + ", 'res_md5:'" + latestResponse.getHotfix_patch_md5());
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/lib/update/manager/AppUpdateManager");
            Trace.d("hotfix install error", e.getMessage(), "com/ymt360/app/lib/update/manager/AppUpdateManager");
            reportUpdateError("hotfix install error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Unzips the hotfix and reads hotfix.json. The patch is installed only when the package name
     * matches this app, fcode is greater than the current functionCode, and patch.jar exists. For
     * example, with functionCode 5 an fcode of 6 installs and an fcode of 5 is logged as not
     * needed. IOException from unzipping goes to the caller.
     */
    private synchronized void installHotfix(File hotfixPatch) throws IOException {
        //1. 解压
        File unzipDir = new File(hotfixUnzipDir);
        if (unzipDir.exists()) {
            unzipDir.delete();
        }

        ZipUtil.unzipArchive(unzipDir.getAbsolutePath(), hotfixPatch.getAbsolutePath());

        //2. 读取json, 比对版本，然后安装
        File hotfixJson = new File(unzipDir, "hotfix.json");
        if (hotfixJson.exists()) {
            HotfixInfo info = PluginManager.getInstance().loadHotfix(hotfixJson);
            if (info != null) {
                if (BaseYMTApp.getApp().getPackageName().equals(info.host_package)) {
                    File patchJar = new File(unzipDir, "patch.jar");
                    if (info.fcode > PluginManager.getInstance().getPatchInfo().functionCode && patchJar.exists()) {
                        com.cyrotec.app.log.codelog.Log.d("updateHotfix", "热修复开始安装", "com/ymt360/app/lib/update/manager/AppUpdateManager");
                        // The version info is applied and the patch reloaded only after the jar
                        // copy succeeds, so a failed copy leaves the recorded hotfix version
                        // unchanged.
                        if (FileUtil.copyFile(patchJar.getAbsolutePath(), PluginManager.getInstance().getPatchDir() + "/patch.jar", true)) {
                            com.cyrotec.app.log.codelog.Log.d("updateHotfix", "patch.jar拷贝成功", "com/ymt360/app/lib/update/manager/AppUpdateManager");
                            //set hotfix version info
                            PluginManager.getInstance().applyHotfix(info);
                            //重新加载patchManager新的补丁
                            YmtPatchManager.loadPatchIfPresent();
                        } else {
                            Trace.d("hotfix install error", "copyDirectory error", "com/ymt360/app/lib/update/manager/AppUpdateManager");
                            reportUpdateError("热修复安装失败，拷贝文件失败");
                        }
                    } else {
                        com.cyrotec.app.log.codelog.Log.d("updateHotfix", "热修复无需安装：fcode：" + info.fcode, "com/ymt360/app/lib/update/manager/AppUpdateManager");
                    }
                } else {
                    Trace.d("hotfix install error", "热修复发布异常：" + info.host_package, "com/ymt360/app/lib/update/manager/AppUpdateManager");
                }
            } else {
                Trace.d("hotfix install error", "hotfix.json parse error", "com/ymt360/app/lib/update/manager/AppUpdateManager");
            }
        } else {
            Trace.d("hotfix install error", "hotfix.json not found", "com/ymt360/app/lib/update/manager/AppUpdateManager");
            reportUpdateError("热修复安装失败，hotfix.json不存在");
        }

    }


    /**
     * State -1 returns and state 2 retries after 10000 ms through the app's handler; state 0 is
     * not deferred here because installApkIfReady already kept the main and introduce screens out
     * through getDialogActivity.
     */
    public void showInstallDialog() {
        int activityState = getActivityState();
        if (getActivityState() == -1) {
            return;
        }
        if (activityState == 2) {
            BaseYMTApp.getApp().getHandler().postDelayed(this::showInstallDialog, 10000);
            return;
        }

        try {
            installDialog = new DownLoadApkDialog(BaseYMTApp.getApp().getCurrentActivity());
            installDialog.setTitle("发现新版本!");
            installDialog.setSubtitle(latestResponse.getHost_version_name());
            installDialog.setContent(latestResponse.getHost_release_note());
            installDialog.setProgress(latestResponse.getHost_size());

            // Confirm re-hashes the file against the saved success MD5 right before installing,
            // since the file could have changed after the dialog opened. On mismatch it clears
            // checking so the following checkForUpdate is not skipped, and that check leads
            // through handleHostUpdate to a fresh download.
            installDialog.setConfirmListener("立即更新", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/lib/update/manager/AppUpdateManager$9");
                    logUpdateStatus("用户点击安装，开始安装");
                    if (latestResponse != null && latestResponse.getHost_version_name() != null) {
                        StatServiceUtil.trackEventWithParams(HOST_UPDATE_ACTION, "function", "install_ok", "select", latestResponse.getHost_version_name());
                    } else {
                        StatServiceUtil.trackEventWithValidation(HOST_UPDATE_ACTION, "function", "install_ok");
                    }
                    if (listener != null) {
                        listener.onUpdateConfirmed(latestResponse.isForceHost());
                    }
                    try {
                        if (hostApkFile.exists() && ZpathMD5Util.getFileMD5(hostApkFile).equals(AppPreferences.getInstance().getLastPatchSuccessMd5())) {
                            ApkUtils.installApk(appContext, hostApkFile.getAbsolutePath());
                        } else {
                            checking = false;
                            reportUpdateError("文件校验失败，重新下载");
                            checkForUpdate(listener);
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/lib/update/manager/AppUpdateManager$9");
                        UpdateMessageEntity messageEntity = new UpdateMessageEntity(MD5_FAIL_MSG, downloadDuration, 0);
                        sendUpdateAck(FAIL_STATUS, messageEntity);
                        reportUpdateError("文件校验失败，重新下载");
                        checkForUpdate(listener);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }

            });
            installDialog.setCloseListener("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/lib/update/manager/AppUpdateManager$10");
                    if (latestResponse != null && latestResponse.getHost_version_name() != null) {
                        StatServiceUtil.trackEventWithParams(HOST_UPDATE_ACTION, "function", "install_cancle", "select", latestResponse.getHost_version_name());
                    } else {
                        StatServiceUtil.trackEventWithValidation(HOST_UPDATE_ACTION, "function", "install_cancle");
                    }
                    // Cancel drops the dialog reference and clears hostUpdateAvailable, so
                    // hasNewVersion reports false until the next check finds an update.
                    if (installDialog != null) {
                        installDialog.dismiss();
                        installDialog = null;
                    }
                    hostUpdateAvailable = false;
                    updateRequested = false;
                    patchPending = false;
                    if (listener != null) {
                        listener.onUpdateCanceled(latestResponse.isForceHost());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }

            });
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/lib/update/manager/AppUpdateManager");
            Trace.errorTrace("installApkDialog show error", "com/ymt360/app/lib/update/manager/AppUpdateManager");
        }
    }

    /**
     * Same flow as the normal dialog's confirm button but for the forced dialog, without the
     * double-click guard.
     */
    private void onConfirmUpdateClick(UpdateAPI.UpdateResponse response, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (response != null && response.getHost_version_name() != null) {
            StatServiceUtil.trackEventWithParams(HOST_UPDATE_ACTION, "function", "update_ok", "select", response.getHost_version_name());
        } else {
            StatServiceUtil.trackEventWithValidation(HOST_UPDATE_ACTION, "function", "update_ok");
        }
        updateRequested = true;
        AppUpdateNotificationMgr.getInstance().showNotification(100, "禾丰新版本下载", "", "mass.ACTION_APK_DOWNLOADING");
        forceDialog.dismiss();
        if (listener != null) {
            listener.onUpdateConfirmed(latestResponse.isForceHost());
        }
        if (response.isDelta()) {
            downloadDeltaPatch(response);
        } else {
            downloadFullApk(response, NORMAL_UPDATE_TAG);
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Mirrors the normal dialog's cancel: both flags are cleared so no direct install follows for
     * this response.
     */
    private void onCancelUpdateClick(UpdateAPI.UpdateResponse response, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (response != null && response.getHost_version_name() != null) {
            StatServiceUtil.trackEventWithParams(HOST_UPDATE_ACTION, "function", "update_cancle", "select", response.getHost_version_name());
        } else {
            StatServiceUtil.trackEventWithValidation(HOST_UPDATE_ACTION, "function", "update_cancle");
        }
        forceDialog.dismiss();
        updateRequested = false;
        patchPending = false;
        if (listener != null) {
            listener.onUpdateCanceled(latestResponse.isForceHost());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 请求后下载插件更新，下载并校验后注册插件
     */
    private void checkLazyPlugins() {
        API.fetchWithCallback(new UpdateAPI.LazyPluginUpdateRequest(), new IAPICallback<UpdateAPI.LazyPluginUpdateResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, DataResponse dataResponse) {
                UpdateAPI.LazyPluginUpdateResponse response = (UpdateAPI.LazyPluginUpdateResponse) dataResponse.responseData;
                lazyLogId = dataResponse.getLogID();
                if (response == null || response.isStatusError()) {
                    CodeLog.d("lazy_plugin/update", "logid:" + lazyLogId, "com/cyrotec/app/lib/update/manager/AppUpdateManager$7");
                    return;
                }
                Observable.just(response.getPackages())
                        .filter(map -> map != null && map.size() > 0)
                        .observeOn(Schedulers.io())
                        .flatMap(map -> Observable.from(map.entrySet()))
                        .flatMap(entry -> downloadLazyPlugin(entry))
                        .filter(plugin -> verifyLazyPlugin(plugin))
                        .subscribe(plugin ->
                        {
                            PluginManager.getInstance().addLazyPlugin(plugin);
                            try {
                                StatServiceUtil.trackEventWithParams(LAZY_PLUGIN_UPDATE_ACTION, "function", "update_active", "select", plugin.packageName);
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/lib/update/manager/AppUpdateManager$7");
                                e.printStackTrace();
                            }
                        }, e ->
                        {
                            // 忽略下载错误
                        });
            }

            @Override
            public void receivedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {

            }
        }, "");
    }

    /**
     * Hashes the downloaded plugin file and compares it with the expected MD5, sending a success
     * or failure ack accordingly. An IOException while hashing returns false without an ack.
     */
    private boolean verifyLazyPlugin(LazyPlugin plugin) {
        try {
            String md5 = ZpathMD5Util.getFileMD5(new File(plugin.local));
            boolean result = md5.equals(plugin.md5);
            if (!result) {
                UpdateMessageEntity messageEntity = new UpdateMessageEntity(MD5_FAIL_MSG + ":{'down_md5':" + md5 + ", 'res_md5:'" + plugin.md5, downloadDuration, 0);
                CodeLog.d("lazy_plugin_update_md5_check_fail", "logid:" + lazyLogId, "com/ymt360/app/lib/update/manager/AppUpdateManager");
                sendUpdateAck(FAIL_STATUS, messageEntity);
            } else {
                UpdateMessageEntity messageEntity = new UpdateMessageEntity("", downloadDuration, 0);
                sendUpdateAck(SUCCESS_STATUS, messageEntity);
            }
            return result;
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/lib/update/manager/AppUpdateManager");
            CodeLog.d("lazy_plugin_update_md5_fetch_fail", "logid:" + lazyLogId + " " + e.getMessage(), "com/ymt360/app/lib/update/manager/AppUpdateManager");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A single worker thread, so lazy plugin downloads run one after another even though flatMap
     * subscribes to all of them.
     */
    private ThreadPoolExecutor lazyDownloadPool = FileDownloadExecutors.newDefaultThreadPool(1, "lazy_down");
    private String lazyLogId = "";

    /**
     * Turns the callback-based downloader into an Observable: completion emits the plugin and
     * completes, and an error is passed on as onError. It writes packageName and a local path (the
     * MD5 of the URL plus ".apk" in the app directory) onto the plugin object from the response
     * before starting the download.
     */
    private Observable<LazyPlugin> downloadLazyPlugin(Map.Entry<String, LazyPlugin> entry) {
        try {
            StatServiceUtil.trackEventWithParams(LAZY_PLUGIN_UPDATE_ACTION, "function", "update_start", "select", entry.getKey());
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/lib/update/manager/AppUpdateManager");
            e.printStackTrace();
        }
        final PublishSubject<LazyPlugin> subject = PublishSubject.create();
        final LazyPlugin plugin = entry.getValue();
        plugin.packageName = entry.getKey();
        plugin.local = BaseAppConstants.YMT_DIRECTORY + ZpathMD5Util.getMD5(plugin.url.getBytes()) + ".apk";
        downloadUrl = plugin.url;
        YmtDownLoad.getInstance().create(plugin.url, 1)
                .setPath(plugin.local)
                .setCallbackProgressMinInterval(1000)
                .setForceReDownload(true)
                .setmFileMd5(plugin.md5)
                .setListener(new FileDownloadListener() {

                    @Override
                    public void started(DownloadTask task) {
                        super.started(task);
                        downloadStartTime = System.currentTimeMillis();
                    }

                    @Override
                    public void progress(DownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    public void completed(DownloadTask task, int soFarBytes, int totalBytes) {
                        downloadEndTime = System.currentTimeMillis();
                        downloadDuration = downloadEndTime - downloadStartTime;
                        downloadedSize = soFarBytes;
                        logUpdateStatus("后下载插件全量下载完成。。。");
                        subject.onNext(plugin);
                        subject.onCompleted();

                    }

                    @Override
                    public void paused(DownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    public void error(DownloadTask task, Throwable e, int downloadedSize) {
                        downloadEndTime = System.currentTimeMillis();
                        downloadDuration = downloadEndTime - downloadStartTime;
                        AppUpdateManager.this.downloadedSize = downloadedSize;
                        UpdateMessageEntity messageEntity = new UpdateMessageEntity(DOWNLOAD_FAIL_MSG, downloadDuration, 0);
                        sendUpdateAck(FAIL_STATUS, messageEntity);
                        CodeLog.d("lazy_plugin_update_down_fail", "logid:" + lazyLogId + " " + e.getMessage(), "com/cyrotec/app/lib/update/manager/AppUpdateManager$8");
                        logUpdateStatus("后下载全量下载失败。。。");
                        subject.onError(e);
                    }

                })
                .startTask(lazyDownloadPool);
        return subject;
    }

    /**
     * Restarts the download for the stored response, delta or full as it was marked; does nothing
     * when no response has been stored.
     */
    public void retryDownload() {
        UpdateAPI.UpdateResponse response = this.latestResponse;
        if (response == null) {
            return;
        }
        if (response.isDelta()) {
            downloadDeltaPatch(this.latestResponse);
        } else {
            downloadFullApk(this.latestResponse, NORMAL_UPDATE_TAG);
        }
    }

    /**
     * 请求服务端检查主程序与热修复更新
     */
    public void checkForUpdate(updateApkDialogLinsener listener) {
        if (checking && !updateRequested) {
            return;
        }
        checking = true;
        logUpdateStatus("检查更新");
        if (debugMode) {
            logUpdateStatus("后下载插件更新");
        }
        if (listener != null) {
            this.listener = listener;
        }
        UpdateAPI.UpdateRequest request = buildUpdateRequest();
        API.fetchWithCallback(request, new IAPICallback<UpdateAPI.UpdateResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
                // checking is cleared first so any later call, including the ones made from
                // installApkIfReady, can issue a new request.
                checking = false;
                requestLogId = dataResponse.getLogID();
                final UpdateAPI.UpdateResponse latestResponse = (UpdateAPI.UpdateResponse) dataResponse.responseData;
                if (latestResponse == null || latestResponse.isStatusError()) {
                    CodeLog.d("sys/check_error", "logid:" + requestLogId, "com/cyrotec/app/lib/update/manager/AppUpdateManager$1");
                } else {
                    // Host updates take priority: when the response has a host URL or patch URL,
                    // handleHostUpdate runs and the method returns, so a response that also
                    // carries a hotfix URL does not apply the hotfix in the same check.
                    hostUpdateAvailable = !TextUtils.isEmpty(latestResponse.getHost_url()) || !TextUtils.isEmpty(latestResponse.getHost_patch_url());
                    AppUpdateManager.this.latestResponse = latestResponse;
                    //主程序更新
                    if (!TextUtils.isEmpty(latestResponse.getHost_url()) || !TextUtils.isEmpty(latestResponse.getHost_patch_url())) {
                        if (debugMode) {
                            logUpdateStatus("主程序更新");
                        }
                        handleHostUpdate(latestResponse);
                        return;
                    }

                    //热修复更新
                    if (!TextUtils.isEmpty(latestResponse.getHotfix_patch_url())) {
                        if (debugMode) {
                            logUpdateStatus("热修复更新");
                        }
                        handleHotfix(latestResponse);
                    }
                }
            }

            @Override
            public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

            }
        }, "");


    }

    /**
     * Reuses the hotfix zip already on disk when its MD5 matches the response, installing it only
     * if patch.jar is missing from the patch directory. A missing zip, a mismatch, or an exception
     * while hashing or installing falls through to a new download.
     */
    private void handleHotfix(UpdateAPI.UpdateResponse latestResponse) {
        final File hotfixPatch = new File(hotfixPatchPath);
        if (hotfixPatch.exists()) {
            try {
                String md5 = ZpathMD5Util.getFileMD5(hotfixPatch);
                if (md5.equals(latestResponse.getHotfix_patch_md5())) {
                    //已有最新patch，检测patch是否装过
                    logUpdateStatus("热修复已经存在无需下载");
                    if (!new File(PluginManager.getInstance().getPatchDir() + "/patch.jar").exists()) {
                        logUpdateStatus("热修复patch不存在，开始安装");
                        installHotfix(hotfixPatch);
                    } else {
                        logUpdateStatus("热修复patch已存在无需安装");
                    }
                    return;
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/lib/update/manager/AppUpdateManager");
                Trace.d("hotfix install error", e.getMessage(), "com/ymt360/app/lib/update/manager/AppUpdateManager");
                reportUpdateError("hotfix install error:" + e.getMessage());
                e.printStackTrace();

            }
        }
        //下载补丁包，然后解压安装
        downloadHotfix(latestResponse);

    }

    /**
     * Marks the response as delta when it has a patch URL, stores it, sets hostUpdating and posts
     * the doUpdateHost event before looking at the cache.
     */
    private void handleHostUpdate(final UpdateAPI.UpdateResponse latestResponse) {
        StatServiceUtil.trackEventWithValidation(HOST_UPDATE_ACTION, "function", "update_start");
        latestResponse.setIs_delta(!TextUtils.isEmpty(latestResponse.getHost_patch_url()));
        AppUpdateManager.this.latestResponse = latestResponse;
        hostUpdating = true;
        RxEvents.getInstance().post("doUpdateHost", Boolean.TRUE);
        if (hostApkFile.exists()) {
            try {
                String md5 = ZpathMD5Util.getFileMD5(hostApkFile);
                // The cached APK is reused if it equals the full APK's MD5, or if it is the APK
                // last built from a delta patch whose MD5 equals this response's patch MD5. For
                // example, a file built earlier from patch P, with P saved and the response again
                // offering P, is reused without any download.
                if (md5.equals(latestResponse.getHost_md5())
                        || ( //如果已经存在该md5的新安装包，不需要下载
                        md5.equals(getLastPatchSuccessMd5())
                                && !TextUtils.isEmpty(getLastPatchMd5())
                                && getLastPatchMd5().equals(latestResponse.getHost_patch_md5()))) {
                    saveLastPatchSuccessMd5(md5);
                    logUpdateStatus("已有更新不需要下载");
                    PackageInfo packageInfo = appContext.getPackageManager()
                            .getPackageArchiveInfo(hostApkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                    // getPackageArchiveInfo returns null for an unparsable file; the resulting
                    // exception is caught, and a file from another package also falls through, so
                    // both cases end in a new download.
                    if (appContext.getPackageName().equals(packageInfo.packageName)) {
                        //如果是当前App的安装包，直接安装
                        patchPending = false;
                        installApkIfReady();
                        return;
                    }
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/lib/update/manager/AppUpdateManager");
                e.printStackTrace();
            }
        }
        //下载安装包
        patchPending = true;
        if (updateRequested) {
            //用户已请求更新，直接下载
            if (latestResponse.isDelta()) {
                logUpdateStatus("差分下载更新开始");
                downloadDeltaPatch(latestResponse);
            } else {
                logUpdateStatus("全量下载更新开始");
                downloadFullApk(latestResponse, NORMAL_UPDATE_TAG);
            }
        } else {
            //未请求更新时弹框提示
            showUpdateDialog(latestResponse);
        }
    }

    /**
     * Double-checked locking on the class with the volatile field, so construction happens once.
     */
    public static AppUpdateManager getInstance() {
        if (instance == null) {
            synchronized (AppUpdateManager.class) {
                if (instance == null) {
                    instance = new AppUpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 校验已下载的安装包：手动触发的更新直接安装，否则弹框提示安装；校验不通过时重新检查更新
     */
    public void installApkIfReady() {
        logUpdateStatus("安装包准备好了，开始安装");
        if (latestResponse == null) {
            return;
        }
        try {
            if (!hostApkFile.exists() || !ZpathMD5Util.getFileMD5(hostApkFile).equals(AppPreferences.getInstance().getLastPatchSuccessMd5())) {
                checkForUpdate(listener);
                return;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/lib/update/manager/AppUpdateManager");
            UpdateMessageEntity messageEntity = new UpdateMessageEntity(MD5_FAIL_MSG, downloadDuration, 0);
            sendUpdateAck(FAIL_STATUS, messageEntity);
            checkForUpdate(listener);
            logUpdateStatus("安装失败");
            CodeLog.d("host_update_exception", e.getMessage(), "com/ymt360/app/lib/update/manager/AppUpdateManager");
            return;
        }
        if (getDialogActivity() == null) {
            return;
        }
        if (updateRequested && patchPending) {
            logUpdateStatus("手动点击更新，直接安装");
            patchPending = false;
            updateRequested = false;
            ApkUtils.installApk(appContext, hostApkFile.getAbsolutePath());
            if (listener != null) {
                listener.onUpdateCanceled(latestResponse.isForceHost());
            }
        } else {
            logUpdateStatus("自动下载，弹框提醒安装");
            showInstallDialog();
        }

    }

    /**
     * Dismisses the install dialog without clearing the reference and passes hostApkFile straight
     * to the installer, skipping the MD5 comparison installApkIfReady performs.
     */
    public void installNow() {
        if (installDialog != null) {
            installDialog.dismiss();
        }
        if (appContext != null) {
            ApkUtils.installApk(appContext, hostApkFile.getAbsolutePath());
        }
    }

    /**
     * Returns an empty string when nothing has been saved, which handleHostUpdate's isEmpty test
     * treats as no recorded patch.
     */
    public String getLastPatchMd5() {
        return AppPreferences.getInstance().getBasePrefs().getString(LAST_PATCH_MD5_KEY, "");
    }

    public String getLastPatchSuccessMd5() {
        return AppPreferences.getInstance().getBasePrefs().getString(LAST_PATCH_SUCCESS_MD5_KEY, "");
    }

    /**
     * @return 返回是否正在主程序更新中
     */
    public boolean getHostUpdating() {
        return hostUpdating;
    }

    public boolean getHostUpdateAvailable() {
        return hostUpdateAvailable;
    }

    /**
     * Maps the foreground activity to the state codes the dialog methods use, checked in this
     * order: -1 when there is none or it is inactive or destroyed, 0 for the main-activity class
     * or IntroduceActivity, 2 for MainActivity or SellerMainActivity while the ad video fragment
     * is showing, and 1 otherwise.
     */
    public int getActivityState() {
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        if (activity == null || !activity.getWindow().isActive()
                || activity.isDestroyed()
        ) {
            return -1;
        }
        if (activity.getClass() == BaseYMTApp.getApp().getMainActivityClass()
                || "IntroduceActivity".equals(activity.getClass().getSimpleName())) {
            return 0;
        }
        if (activity.getClass().getSimpleName().equals("MainActivity")
                || activity.getClass().getSimpleName().equals("SellerMainActivity")) {
            if (activity instanceof FragmentActivity) {
                final List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
                if (hasAdVideoFragment(fragments)) {
                    return 2;
                }
            }
        }
        return 1;
    }


    /**
     * @return 主程序安装包是否已就绪
     */
    public boolean getHostUpdateReady() {
        return hostUpdateReady;
    }

    // The same state under the names the screens use.

    public boolean hasNewVersion() {
        return getHostUpdateAvailable();
    }

    /**
     * Clears only the flags resetState handles.
     */
    public void resetUpdateState() {
        resetState();
    }
}
